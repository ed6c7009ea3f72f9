/*
 * Plain data holder for a doctor and one related order or consultation. It holds identity,
 * hospital and department, pricing, refund status, scheduling times and tag list, with almost
 * every value kept as a string. The one exception is isChoose, a boolean selection flag. Codes
 * such as type and is_can must be compared as strings, for example "1" rather than 1.
 */
package com.gardedor.ren.bean;

import java.util.List;

/**
 * 医生@个人医生信息
 *
 */
public class DoctorBean extends Bean
{

	private static final long serialVersionUID = 792913091314115034L;

	public String doctor_name;// 名称

	public String job_id;// 职位id ？

	public String pic;// 图标

	public String total_amount;// 总额

	public String appointment_time;// 预约时间

	public String time;// 视频或音频会诊时间

	public String type;// 订单类型: 1咨询2会诊3解读

	/**
	 * starttime and start_time, and likewise endtime and end_time, are separate fields. Each is
	 * filled on its own, so code reading one spelling must not assume the other is set.
	 */
	public String starttime;// 图文时间(2016-07-01 11:00:00)

	public String start_time;// (2016-07-01 11:00:00)

	public String endtime;// (2016-07-01 11:00:00)

	public String end_time;// (2016-07-01 11:00:00)

	public String id;// 主要订单的id 所有的图文、视频、语音的id

	public String family_id;

	public String family_name;

	public String diagnosis_time;// 诊断时间

	public String day_time;// 辅助字段, 切换下一天的时候需要(2016-07-01)

	public String c_on;

	public String end_on;

	public String hospital_pic;// 医院图标

	/**
	 * is_can is a string code that comes paired with is_can_text for display and can_time for the
	 * refund window.
	 */
	public String is_can;// 3 是否可以退款

	public String is_can_text;// 是否可以退款显示文本

	public String can_time;// 可以退款时间

	public String doctor_price;// 价格

	public String type_text;// 预约类型文本

	public String uid;// 医生微信？

	public String avatar_file;// 头像图标

	public String user_name;// 用户名

	public String doctor_id;// xxx 与 多个医生id 相同 可能是 解读的医生 ？

	public String job_name;// 医生职称 主任医生

	public String hospital_name;// 医院名称

	public String hospital_id;

	public String doctor_year;// 医生工作年限

	public String doctor_year_text;// 医生工作年限

	public String rec_index;// 推荐度区间

	public String rec_symbol;// 推荐度符号

	public String department_name;// 科室名称

	public String department_id;// 科室id

	/**
	 * The elements are the inner TagInfo type declared at the end of this class.
	 */
	public List<TagInfo> list;// 标签列表

	/**
	 * The only non-string field; it is false in every new instance and is included in toString.
	 */
	public boolean isChoose = false;// 是否被选中

	public String doctor_avatar_file;// xx 同 医生头像文件

	public String desc;// 咨询内容描述

	public String evaluate_count;

	public String like_count;

	public String consult_id;

	public String group_id;// 小团队id

	public String role;

	public String title;

	public String share_url;

	@Override
	public String toString() {
		// Prints every field; list is printed through List.toString, which calls each TagInfo's
		// own toString.
		return "DoctorBean [doctor_name=" + doctor_name + ", job_id=" + job_id + ", pic=" + pic + ", total_amount=" + total_amount + ", appointment_time=" + appointment_time
				+ ", time=" + time + ", type=" + type + ", starttime=" + starttime + ", start_time=" + start_time + ", endtime=" + endtime + ", end_time=" + end_time + ", id=" + id
				+ ", family_id=" + family_id + ", family_name=" + family_name + ", diagnosis_time=" + diagnosis_time + ", day_time=" + day_time + ", c_on=" + c_on + ", end_on=" + end_on
				+ ", hospital_pic=" + hospital_pic + ", is_can=" + is_can + ", is_can_text=" + is_can_text + ", can_time=" + can_time + ", doctor_price=" + doctor_price + ", type_text=" + type_text
				+ ", uid=" + uid + ", avatar_file=" + avatar_file + ", user_name=" + user_name + ", doctor_id=" + doctor_id + ", job_name=" + job_name + ", hospital_name=" + hospital_name + ", hospital_id="
				+ hospital_id + ", doctor_year=" + doctor_year + ", doctor_year_text=" + doctor_year_text + ", rec_index=" + rec_index + ", rec_symbol=" + rec_symbol + ", department_name=" + department_name
				+ ", department_id=" + department_id + ", list=" + list + ", isChoose=" + isChoose + ", doctor_avatar_file=" + doctor_avatar_file + ", desc=" + desc + ", evaluate_count=" + evaluate_count
				+ ", like_count=" + like_count + ", consult_id=" + consult_id + ", group_id=" + group_id + ", role=" + role + ", title=" + title + ", share_url=" + share_url + "]";
	}

	/**
	 * 标签
	 */
	public class TagInfo
	{

		/**
		 * TagInfo is a non-static inner class, so each instance holds a reference to an enclosing
		 * DoctorBean and can only be created through one.
		 */
		public String tag_id;

		public String tag_name;

		@Override
		public String toString()
		{
			return "TagInfo [tag_id=" + tag_id + ", tag_name=" + tag_name + "]";
		}

	}

}
