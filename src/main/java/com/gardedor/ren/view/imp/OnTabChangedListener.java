/*
 * Tab change callback passing the new location index as an int.
 */
package com.gardedor.ren.view.imp;

public interface OnTabChangedListener {
    void onTabChanged(int locationIndex);
}
