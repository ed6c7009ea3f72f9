/*
 * Standalone callback passing the selected day and data strings plus day and time indexes.
 */
package com.gardedor.ren.view.imp;

public interface ICallBackDate {
    void onCallBackDate(String day, String data, int dayIndex, int timeIndex);
}
