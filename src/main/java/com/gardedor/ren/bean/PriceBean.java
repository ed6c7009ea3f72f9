/*
 * Groups price values for several kinds of service as public String fields, plus a nested
 * PhycicalHeader of product text and picture fields. Prices stay as text, so adding, say, price_1
 * and doctor_price means parsing both first.
 */
package com.gardedor.ren.bean;

public class PriceBean extends Bean {

	private static final long serialVersionUID = -7206845155386195971L;
	public String total_amount;
	public String car_price;
	public String price_1;// 挂号费
	public String price_2;
	public String price_3;
	public String doctor_price;// 专家费
	public String nurse_price;// 护工费
	public String hotel_price;// 住宿费
	public String physical_price;
	public String senior_physical_price;
	public String senior_physical_url;
	public String diagnosis_price;
	/**
	 * Null until assigned. Because the type is an inner class, a value is created as priceBean.new
	 * PhycicalHeader().
	 */
	public PhycicalHeader phycicalHeader;
	public String ask_doctor_price;
	public String mobile;
	public String group_consultation_price;// 多学科会诊费用
	@Override
	public String toString() {
		return "PriceBean [total_amount=" + total_amount + ", car_price="
				+ car_price + ", price_1=" + price_1 + ", price_2=" + price_2
				+ ", price_3=" + price_3 + ", doctor_price=" + doctor_price
				+ ", nurse_price=" + nurse_price + ", hotel_price="
				+ hotel_price + ", physical_price=" + physical_price
				+ ", senior_physical_price=" + senior_physical_price
				+ ", senior_physical_url=" + senior_physical_url
				+ ", diagnosis_price=" + diagnosis_price + ", phycicalHeader="
				+ phycicalHeader + ", ask_doctor_price=" + ask_doctor_price
				+ ", mobile=" + mobile + ", group_consultation_price="
				+ group_consultation_price + "]";
	}

	/**
	 * Declared non-static, so each instance holds a reference to an enclosing PriceBean and cannot
	 * be created without one. It has no toString of its own, so PriceBean.toString prints it
	 * through the superclass's version.
	 */
	public class PhycicalHeader extends Bean {

		private static final long serialVersionUID = -7695373939726170809L;
		public String product_type_text;
		public String short_type_text;
		public String type_text;
		public String name;
		public String pic;
	}

}
