/*
 * Delivers a doctor list, a PriceBean and a CaseBean list together in one callback, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.CaseBean;
import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.PriceBean;

import java.util.List;

public interface IMeetingPrice extends IBase {
    void onPriceInfo(List<DoctorBean> firstList, PriceBean price, List<CaseBean> secondList);
}
