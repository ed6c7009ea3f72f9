/*
 * Passes a message string for a third-party binding result; errors go through onError.
 */
package com.gardedor.ren.view.imp;

public interface IBindThird extends IBase {
    void bindThird(String msg);
}
