/*
 * Passes a total price as a string; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface IGetTotalPrice extends IBase {
    void getPrice(String price);
}
