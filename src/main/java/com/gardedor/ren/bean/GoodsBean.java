/*
 * Plain data holder for a product that is reused across the product list, favourites and shopping
 * cart. Each section fills its own group of fields and may leave the other groups null. Prices,
 * counts and countdown values are all strings, so they must be parsed before any arithmetic.
 */
package com.gardedor.ren.bean;

import java.util.List;

/**
 * 商品
 */
public class GoodsBean extends Bean {

	// ----------------------------------商品列表部分----------------------------------
	/** 商品ID */
	public String product_id;
	/** 商品名称 */
	public String product_name;
	/** 商品图片 */
	public String goods_thumb;
	/** 优惠价格 */
	public String promote_price;
	/** 原价 */
	public String origin_price;
	/** 倒计时结束时间 */
	public String promote_end_date;
	/** 倒计时距离结束秒数 */
	public String diff_promote_end_date;
	/** 距离下次时间 */
	public String diff_time;
	/** 倒计时结束时间 */
	public String end_time;
	/** 是否包邮 */
	public String is_promote;
	/** 市场价 */
	public String unit_price;
	/** 商品详情 */
	public String editor_content;
	/** 商品描述 */
	public String active_promote_text;
	/** 商品图片集合 */
	public List<String> imagePathList;

	// ----------------------------------收藏部分----------------------------------

	/** 喜欢的人数 */
	public String sales;

	// ----------------------------------购物车部分----------------------------------
	/** 商品库存 */
	public String quantity;
	/** 购买数量 */
	public String num;
	public String cart_item_id;// 购物车id
	/**
	 * Extra sharing text that sits outside the three documented sections.
	 */
	public String share_content;

	@Override
	public String toString() {
		// toString prints every field, including imagePathList through List.toString, with sales
		// placed between unit_price and editor_content.
		return "GoodsBean [product_id=" + product_id + ", product_name=" + product_name + ", goods_thumb=" + goods_thumb + ", promote_price=" + promote_price + ", origin_price=" + origin_price
				+ ", promote_end_date=" + promote_end_date + ", diff_promote_end_date=" + diff_promote_end_date + ", diff_time=" + diff_time + ", end_time=" + end_time + ", is_promote=" + is_promote
				+ ", unit_price=" + unit_price + ", sales=" + sales + ", editor_content=" + editor_content + ", active_promote_text=" + active_promote_text + ", imagePathList=" + imagePathList
				+ ", quantity=" + quantity + ", num=" + num + ", cart_item_id=" + cart_item_id + ", share_content=" + share_content + "]";
	}

}
