/*
 * Passes a signature string to the view; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface IGetSignature extends IBase {
    void getSignature(String signature);
}
