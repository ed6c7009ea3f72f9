/*
 * Standalone click callback passing a collect flag and an item index.
 */
package com.gardedor.ren.view.imp;

public interface IPopupISClick{
    void onClick(boolean isCollect, int index);
}
