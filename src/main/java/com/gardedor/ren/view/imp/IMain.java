/*
 * Delivers each section through its own callback: top and middle focus pictures, upper and middle
 * model lists, departments and hospitals. IMainNew instead passes similar data in a single call.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DepartmentBean;
import com.gardedor.ren.bean.FocusPicBean;
import com.gardedor.ren.bean.HospitalBean;
import com.gardedor.ren.bean.MainModelBean;

import java.util.List;

/**
 * 首页的接口
 */
public interface IMain extends IBase {
    void mainFocusPic(List<FocusPicBean> focusPics);
    void mainUpModel(List<MainModelBean> models);
    void mainMiddleModel(List<MainModelBean> models);
    void mainDepartment(List<DepartmentBean> departmentBeans);
    void mainHospital(List<HospitalBean> hospitalBeans);
    void mainMiddleFocusPic(List<FocusPicBean> focusPics);
}
