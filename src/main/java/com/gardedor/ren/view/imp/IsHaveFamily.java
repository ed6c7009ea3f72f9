/*
 * Reports whether a family exists as a flag; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface IsHaveFamily extends IBase {
    void isHave(boolean flag);
}
