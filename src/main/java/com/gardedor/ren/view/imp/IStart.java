/*
 * Passes a version string and an image url; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface IStart extends IBase {
    void getData(String version, String imgUrl);
}
