/*
 * Reports a registration result flag; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface JPushRegisterImp extends IBase {
    void isRegister(boolean flag);
}
