/*
 * Base callback for most view interfaces here; implementers receive failures as a message string.
 */
package com.gardedor.ren.view.imp;

public interface IBase {
    void onError(String msg);
}
