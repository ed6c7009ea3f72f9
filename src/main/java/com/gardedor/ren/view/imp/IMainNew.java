/*
 * Delivers top focus pictures, a top icon model list, a second icon model list, departments and
 * hospitals in one call, unlike IMain, which splits them across separate callbacks.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;

import java.util.List;

public interface IMainNew extends IBase {
    void getMainData(List<FocusPicBean> tops, List<MainModelBean> top_icons,
                     List<MainModelBean> three_icons, List<DepartmentBean> departments,
                     List<HospitalBean> hospitals);
}
