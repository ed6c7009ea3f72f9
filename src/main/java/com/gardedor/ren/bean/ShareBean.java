/*
 * Carries what a share needs, a full link, a short link, a picture, a title and a description, as
 * public Strings, and toString lists all five.
 */
package com.gardedor.ren.bean;

public class ShareBean extends Bean {

	private static final long serialVersionUID = 3873576632276562795L;
	/**
	 * 分享链接
	 */
	public String web_url;
	/**
	 * 分享短链
	 */
	public String share_url;
	public String pic;
	public String title;
	public String desc;
	@Override
	public String toString() {
		return "ShareBean [web_url=" + web_url + ", share_url=" + share_url
				+ ", pic=" + pic + ", title=" + title + ", desc=" + desc + "]";
	}
	
	
}
