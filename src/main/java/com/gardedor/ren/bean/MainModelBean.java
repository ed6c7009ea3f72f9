/*
 * Plain data holder for a home-page module: picture URL, caption, description text, type and link.
 */
package com.gardedor.ren.bean;

/**
 * 主页模块
 */
public class MainModelBean extends Bean {

	public String pic_url;

	public String pic_text;

	public String pic_desc_text;

	public String type;

	public String web_url;

	@Override
	public String toString() {
		return "MainModelBean [pic_url=" + pic_url + ", pic_text=" + pic_text + ", pic_desc_text=" + pic_desc_text + ", type=" + type + ", web_url=" + web_url + "]";
	}

}
