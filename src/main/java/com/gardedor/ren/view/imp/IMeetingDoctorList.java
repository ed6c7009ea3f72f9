/*
 * Delivers doctor lists through first-load and load-more callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DoctorBean;

import java.util.List;

public interface IMeetingDoctorList extends IBase {
    void getDoctorList(List<DoctorBean> list);
    void getMoreDoctorList(List<DoctorBean> list);
}
