/*
 * Department entry that can nest child departments through its list field, forming a tree of the
 * same type.
 */
package com.gardedor.ren.bean;

import java.util.List;

/**
 * 科室
 */
public class DepartmentBean extends Bean {

	public String department_id;// 科室ID

	public String department_name;// 科室名称

	public String pic;// 科室图标

	public List<DepartmentBean> list;

	public String id;

	public String name;

	public String title;

	public String num;

	public String parent_id;

	@Override
	public String toString() {
		// toString prints the nested list through List.toString, so child departments are printed
		// recursively.
		return "DepartmentBean [department_id=" + department_id + ", department_name=" + department_name + ", pic=" + pic + ", list=" + list + ", id=" + id + ", name=" + name + ", title=" + title + ", num="
				+ num + ", parent_id=" + parent_id + "]";
	}

}
