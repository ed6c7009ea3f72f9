/*
 * Reports an animation end flag together with an index; errors go through onError.
 */
package com.gardedor.ren.view.imp;

public interface IAnimationOver extends IBase {
    void onOver(boolean over, int index);
}
