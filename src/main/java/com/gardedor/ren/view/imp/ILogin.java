/*
 * Reports success flags for requesting a code and for logging in.
 */
package com.gardedor.ren.view.imp;

public interface ILogin extends IBase {
    void getCode(boolean flag);
    void login(boolean flag);
}
