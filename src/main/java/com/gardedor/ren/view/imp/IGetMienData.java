/*
 * Delivers a GroupBean, start and end time strings, and a doctor list.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DoctorBean;
import com.gardedor.ren.bean.GroupBean;

import java.util.List;

public interface IGetMienData extends IBase {
    void getData(GroupBean groupBean, String startTime, String endTime, List<DoctorBean> doctorList);
}
