/*
 * Plain data holder for a carousel or focus picture: image and link URLs, caption, type, article
 * and group ids, and a total count.
 */
package com.gardedor.ren.bean;

/**
 * 焦点图
 */
public class FocusPicBean extends Bean {

	public String pic_url;

	public String web_url;

	public String pic_text;

	public String type;

	public String article_id;

	public String title;

	public String pic;

	public String total;

	public String grp_id;

	@Override
	public String toString() {
		// toString prints all nine fields in declaration order.
		return "FocusPicBean [pic_url=" + pic_url + ", web_url=" + web_url + ", pic_text=" + pic_text + ", type=" + type + ", article_id=" + article_id + ", title=" + title + ", pic=" + pic + ", total="
				+ total + ", grp_id=" + grp_id + "]";
	}

}
