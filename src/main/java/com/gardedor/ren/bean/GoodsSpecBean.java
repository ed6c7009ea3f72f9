/*
 * Product specification node whose mSpecList holds child specifications of the same type.
 */
package com.gardedor.ren.bean;

import java.util.List;

/**
 * 商品规格
 */
public class GoodsSpecBean extends Bean {

	public String parent_attr_name;

	public String parent_attr_id;

	public String attr_id;

	public String attr_name;
	/** 尺寸集合 */
	public List<GoodsSpecBean> mSpecList;

	@Override
	public String toString() {
		// Prints mSpecList through List.toString, so nested specifications are printed
		// recursively.
		return "GoodsSpecBean [parent_attr_name=" + parent_attr_name + ", parent_attr_id=" + parent_attr_id + ", attr_id=" + attr_id + ", attr_name=" + attr_name + ", mSpecList=" + mSpecList + "]";
	}

}
