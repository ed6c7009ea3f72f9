/*
 * Pairs a category_id with its category_name as two public String fields, and toString prints
 * both.
 */
package com.gardedor.ren.bean;

public class NewsCategory extends Bean {

	private static final long serialVersionUID = -2758581502557509292L;
	public String category_id;
	public String category_name;
	@Override
	public String toString() {
		return "NewsCategory [category_id=" + category_id + ", category_name="
				+ category_name + "]";
	}

	
}
