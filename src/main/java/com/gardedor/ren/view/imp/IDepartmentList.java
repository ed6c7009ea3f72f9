/*
 * Delivers a DepartmentBean list in one callback, alongside the inherited onError.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DepartmentBean;

import java.util.List;

public interface IDepartmentList extends IBase {
    void getDepartmentList(List<DepartmentBean> depertmentList);
}
