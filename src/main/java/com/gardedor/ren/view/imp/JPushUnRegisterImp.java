/*
 * Reports an unregister result flag; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface JPushUnRegisterImp extends IBase {
    void unJPushRegister(boolean flag);
}
