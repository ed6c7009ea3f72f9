/*
 * Reports whether a delete succeeded as a flag; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface IPersonDelete extends IBase {
    void onDelete(boolean delete);
}
