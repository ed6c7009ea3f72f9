/*
 * Delivers doctor lists through separate initial and update callbacks, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DoctorBean;

import java.util.List;

public interface IFindFamouceDoctor extends IBase {
    void getDoctorList(List<DoctorBean> doctorList);
    void updateDoctorList(List<DoctorBean> doctorList);
}
