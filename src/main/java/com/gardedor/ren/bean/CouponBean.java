/*
 * Plain data holder for a coupon: its kind, threshold and discount amounts, status, validity
 * window and whether it can be used.
 */
package com.gardedor.ren.bean;

/**
 * 优惠券
 *
 */
public class CouponBean extends Bean {

	private static final long serialVersionUID = 1795986453163574634L;

	public String id;

	public String name;// 名称

	public String type;// 类型1、满减券 2、折扣券

	/**
	 * The threshold and discount are strings and must be parsed before comparing them with a
	 * total.
	 */
	public String min_amount;// 满xx

	public String amount;// 减免金额

	public String status;// 状态

	public String duration;// 有效期

	public String start_on;// 开始时间

	public String end_on;// 失效时间

	public String mobile;

	public String c_on;

	public String m_on;

	public String is_can_use;// 是否可以使用 1是0否

	public String type_text;// 类型文本 1 满减 2 折扣

	@Override
	public String toString() {
		return "CouponBean [id=" + id + ", name=" + name + ", type=" + type + ", min_amount=" + min_amount + ", amount=" + amount + ", status=" + status + ", duration=" + duration + ", start_on=" + start_on
				+ ", end_on=" + end_on + ", mobile=" + mobile + ", c_on=" + c_on + ", m_on=" + m_on + ", is_can_use=" + is_can_use + ", type_text=" + type_text + "]";
	}
}
