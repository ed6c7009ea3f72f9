/*
 * Standalone callback passing a time string together with an area position index.
 */
package com.gardedor.ren.view.imp;

public interface IGetCurrentSunday {
    void getCurrentSunday(String time, int areaPosition);
}
