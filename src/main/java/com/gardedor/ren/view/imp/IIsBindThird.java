/*
 * Reports a bind flag with a message string; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface IIsBindThird extends IBase {
    void onBind(boolean flag, String msg);
}
