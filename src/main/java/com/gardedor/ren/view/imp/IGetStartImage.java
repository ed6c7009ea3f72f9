/*
 * Passes a start image url string; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

public interface IGetStartImage extends IBase {
    void getStartImage(String imgUrl);
}
