/*
 * Gathers every field an order record may carry in one class of public fields: registration and
 * doctor details, service dates, product and gene data, addresses, goods, fees and payment. One
 * type can therefore hold orders of different kinds, and fields a given order does not use stay
 * null. Prices, times and flags are Strings, so callers parse them before arithmetic or
 * comparison. Three lists and a nested UserBean hold related records, and toString walks all of
 * them.
 */
package com.gardedor.ren.bean;

import java.util.List;

public class OrderBean extends Bean {

	/**
	 * Fixes the identifier Java serialization checks when an instance is read back, and changing
	 * it makes previously serialized OrderBean data unreadable.
	 */
	private static final long serialVersionUID = 1856949890585197886L;
	public String order_no;
	public String id;
	public String status;
	public String type;
	/**
	 * Kept as text like every other amount here. For example, a value of "120.50" must be parsed
	 * by the caller before it is added to postage_fee or compared with origin_amount.
	 */
	public String total_amount;// 总价
	public String hospital_name;// 医院名称
	public String department_name;// 科室名称
	public String hospital_id;
	public String appointment_type;// 预约方式
	public String doctor_id;
	public String doctor_name;
	public String department_id;
	public String diagnosis_type_name;// 挂号类型
	public String status_text;// 订单状态文本
	public String appointment_time;
	public String short_name;
	public String pic;
	public String type_text;// 类型描述
	public String name;// 产品名称
	public String product_type_text;// 产品类型描述
	public String short_type_text;// 短产品类型描述
	public String family_id;// 就诊人id
	public String family_name;// 就诊人姓名
	public String diagnosis_time;// 就诊时间文本
	public String day_time;// 天数
	public String uid;
	/**
	 * A string, so any can-cancel test is a string comparison made by the caller. The values it
	 * takes are set outside this class.
	 */
	public String cancel_status;// 是否可以取消
	public String reduce_price;// 优惠
	public String car_fee;
	public String diagnosis_fee;
	public String service_fee;
	public String hospital_pic;
	public String link_mobile;
	public String service_mobile;
	public String product_type;// 产品类型
	public String c_on;
	public String mobile;
	public String real_price;
	public String order_id;
	public String diagnosis_id;
	public String appointment_fee;
	public String application_fee;
	public String make_appointment;
	public String get_report_fee;
	public String m_on;
	public String diagnosis_date;
	public String appointment_name;// 预约医生姓名
	public String nursing_age;
	public String pay_method;
	public String show_status;
	public String content;
	/**
	 * Null until assigned. toString prints it through List.toString, which calls each DoctorBean's
	 * own toString.
	 */
	public List<DoctorBean> list;
	public String is_review;
	/**
	 * Nested user record. toString embeds it, so an order's string form contains every field that
	 * UserBean.toString prints.
	 */
	public UserBean user;
	public String promotion_price;// 促销价
	/**
	 * service_start and service_start_1, like the matching end pair, are separate fields with no
	 * link kept between them here, so each must be set on its own.
	 */
	public String service_start;
	public String service_start_1;
	public String service_end;
	public String service_end_1;
	public String origin_total_amount;
	public String origin_amount;// 原价
	public String avatar_file;
	public String user_name;
	public String min_product_img;
	public String max_product_img;
	public String product_name;
	public String address_id;
	public String is_default;
	public String address_desc;
	public String province_id;
	public String city_id;
	public String gene_name;
	public String gene_img_pic;
	public String is_have_address;
	public String num;
	/**
	 * Like list, goodsList and addressList default to null rather than empty, so iterating them
	 * without a null check throws NullPointerException.
	 */
	public List<GoodsBean> goodsList;
	public String product_total_amount;
	public List<AddressBean> addressList;
	public String postage_fee;// 邮费
	public String is_member;// 是否是会员
	public String category_name;// 挂号科室
	@Override
	public String toString() {
		// Builds one long string from every field in declaration order, nested beans and lists
		// included. With nothing set it gives "OrderBean [order_no=null, id=null, ...]".
		return "OrderBean [order_no=" + order_no + ", id=" + id + ", status="
				+ status + ", type=" + type + ", total_amount=" + total_amount
				+ ", hospital_name=" + hospital_name + ", department_name="
				+ department_name + ", hospital_id=" + hospital_id
				+ ", appointment_type=" + appointment_type + ", doctor_id="
				+ doctor_id + ", doctor_name=" + doctor_name
				+ ", department_id=" + department_id
				+ ", diagnosis_type_name=" + diagnosis_type_name
				+ ", status_text=" + status_text + ", appointment_time="
				+ appointment_time + ", short_name=" + short_name + ", pic="
				+ pic + ", type_text=" + type_text + ", name=" + name
				+ ", product_type_text=" + product_type_text
				+ ", short_type_text=" + short_type_text + ", family_id="
				+ family_id + ", family_name=" + family_name
				+ ", diagnosis_time=" + diagnosis_time + ", day_time="
				+ day_time + ", uid=" + uid + ", cancel_status=" + cancel_status
				+ ", reduce_price=" + reduce_price + ", car_fee=" + car_fee
				+ ", diagnosis_fee=" + diagnosis_fee + ", service_fee="
				+ service_fee + ", hospital_pic=" + hospital_pic
				+ ", link_mobile=" + link_mobile + ", service_mobile="
				+ service_mobile + ", product_type=" + product_type + ", c_on="
				+ c_on + ", mobile=" + mobile + ", real_price=" + real_price
				+ ", order_id=" + order_id + ", diagnosis_id=" + diagnosis_id
				+ ", appointment_fee=" + appointment_fee + ", application_fee="
				+ application_fee + ", make_appointment=" + make_appointment
				+ ", get_report_fee=" + get_report_fee + ", m_on=" + m_on
				+ ", diagnosis_date=" + diagnosis_date + ", appointment_name="
				+ appointment_name + ", nursing_age=" + nursing_age
				+ ", pay_method=" + pay_method + ", show_status=" + show_status
				+ ", content=" + content + ", list=" + list + ", is_review="
				+ is_review + ", user=" + user + ", promotion_price="
				+ promotion_price + ", service_start=" + service_start
				+ ", service_start_1=" + service_start_1 + ", service_end="
				+ service_end + ", service_end_1=" + service_end_1
				+ ", origin_total_amount=" + origin_total_amount
				+ ", origin_amount=" + origin_amount + ", avatar_file="
				+ avatar_file + ", user_name=" + user_name
				+ ", min_product_img=" + min_product_img + ", max_product_img="
				+ max_product_img + ", product_name=" + product_name
				+ ", address_id=" + address_id + ", is_default=" + is_default
				+ ", address_desc=" + address_desc + ", province_id="
				+ province_id + ", city_id=" + city_id + ", gene_name="
				+ gene_name + ", gene_img_pic=" + gene_img_pic
				+ ", is_have_address=" + is_have_address + ", num=" + num
				+ ", goodsList=" + goodsList + ", product_total_amount="
				+ product_total_amount + ", addressList=" + addressList
				+ ", postage_fee=" + postage_fee + ", is_member=" + is_member
				+ ", category_name=" + category_name + "]";
	}

	
}
