/*
 * Plain data holder for a function category entry: its id and name, small and large image URLs,
 * position, creation time and caption text.
 */
package com.gardedor.ren.bean;

/**
 * 功能
 */
public class FunctionBean extends Bean {

	public String cat_id;// id

	public String cat_name;

	public String pic_url;

	public String max_pic_url;

	public String position;

	public String c_on;

	public String pic_text;

	@Override
	public String toString() {
		return "FunctionBean [cat_id=" + cat_id + ", cat_name=" + cat_name + ", pic_url=" + pic_url + ", max_pic_url=" + max_pic_url + ", position=" + position + ", c_on=" + c_on + ", pic_text=" + pic_text
				+ "]";
	}

}
