/*
 * Holds one team entry: its id, strengths, work experience and creation time.
 */
package com.gardedor.ren.bean;

/**
 * 团队
 */
public class GroupBean extends Bean {

	public String group_id;

	public String good_at;// 擅长

	public String work_experience;// 工作经历

	public String c_on;

	@Override
	public String toString() {
		return "GroupBean [group_id=" + group_id + ", good_at=" + good_at + ", work_experience=" + work_experience + ", c_on=" + c_on + "]";
	}

}
