/*
 * Pairs a type string with a web_url string, and its serialVersionUID is fixed at 1.
 */
package com.gardedor.ren.bean;

public class TestWebUrl extends Bean {
	private static final long serialVersionUID = 1L;
	public String type;
	public String web_url;
	@Override
	public String toString() {
		return "TestWebUrl [type=" + type + ", web_url=" + web_url + "]";
	}
	
}
