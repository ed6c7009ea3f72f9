/*
 * Delivers hospital lists through an initial callback and an update callback, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.HospitalBean;

import java.util.List;

public interface IHospitalList extends IBase{
    void onHospitalList(List<HospitalBean> hospitalList);
    void updateList(List<HospitalBean> hospitalList);
}
