/*
 * Holds one case entry: its id and disease name.
 */
package com.gardedor.ren.bean;

/**
 * 案例
 */
public class CaseBean extends Bean {

	public String case_id;// 案例id

	public String disease_name;// 病名

	@Override
	public String toString() {
		return "CaseBean [case_id=" + case_id + ", disease_name=" + disease_name + "]";
	}

}
