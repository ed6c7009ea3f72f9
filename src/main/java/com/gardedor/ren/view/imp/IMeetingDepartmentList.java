/*
 * Delivers a top-level department list plus a map from string keys to department lists.
 */
package com.gardedor.ren.view.imp;

import com.gardedor.ren.bean.DepartmentBean;

import java.util.List;
import java.util.Map;

public interface IMeetingDepartmentList extends IBase {
    void getDepartmentList(List<DepartmentBean> first, Map<String, List<DepartmentBean>> second);
}
