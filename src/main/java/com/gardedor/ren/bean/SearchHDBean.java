/*
 * Holds one search result in a single flat class of public String fields covering hospital,
 * department and doctor details, so fields a given result does not use stay null. Number-like
 * values such as distance, evaluate_count and doctor_year are strings, and this class adds no
 * toString.
 */
package com.gardedor.ren.bean;

public class SearchHDBean extends Bean {
	private static final long serialVersionUID = 8930355819233269234L;
	public String type;
	public String hospital_id;
	public String hospital_name;
	public String des;
	public String name;
	public String address;
	public String evaluate_count;// 评论数量
	public String department_id;
	public String department_name;
	public String rec_symbol;// 推荐标识
	public String tag_content;// 标签
	public String type_text;// 类型
	public String pic;
	public String id;
	public String direction;
	public String uid;
	public String rec_index;
	public String addr;
	public String distance;
	public String treatment_attitude;// 治疗态度
	public String treatment_effect;// 治疗效果
	public String insurance;// 是否使用医保
	public String user_name;
	public String doctor_year;// 从医年数
	public String doctor_id;
	public String avatar_file;
	public String job_name;// 医院职位
	public String doctor_year_text;// 从医年数描述
	public String detail;// 详情
}
