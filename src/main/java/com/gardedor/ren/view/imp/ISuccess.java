/*
 * Reports a generic success flag; failures come through the inherited onError.
 */
package com.gardedor.ren.view.imp;

public interface ISuccess extends IBase {
    void onSuccess(boolean success);
}
