/*
 * Passes a charge string to the view; failures go through onError.
 */
package com.gardedor.ren.view.imp;

public interface IGetCharge extends IBase {
    void getCharge(String charge);
}
