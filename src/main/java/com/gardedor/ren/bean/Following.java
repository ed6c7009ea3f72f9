/*
 * Holds one follow-up entry: a time, a status text and a system message.
 */
package com.gardedor.ren.bean;

/**
 * 关注
 */
public class Following extends Bean {

	private static final long serialVersionUID = -8995509961269876223L;

	public String time;

	public String status_text;

	public String sys_info;

	@Override
	public String toString() {
		return "Following [time=" + time + ", status_text=" + status_text + ", sys_info=" + sys_info + "]";
	}

}
