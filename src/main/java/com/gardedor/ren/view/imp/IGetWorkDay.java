/*
 * Delivers three DayBean lists in one call; failures are reported through onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DayBean;

import java.util.List;

public interface IGetWorkDay extends IBase {
    void getWorkDay(List<DayBean> first, List<DayBean> second, List<DayBean> three);
}
