/*
 * Delivers a hospital together with a department list in one callback, plus onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.HospitalBean;

import java.util.List;

public interface IHospitalDetail extends IBase {
    void getHospitalDetail(List<DepartmentBean> departmentList, HospitalBean hospital);
}
