/*
 * Passes the id string after a successful create; failures go through onError.
 */
package com.gardedor.ren.view.imp;

public interface ICreateSuccess extends IBase {
    void onCreateSuccess(String id);
}
