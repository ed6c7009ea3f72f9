/*
 * Passes a sig string back to the view; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface ISendMsgForGetSig extends IBase {
    void getSig(String sig);
}
