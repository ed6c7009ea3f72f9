/*
 * Holds one account profile as public String fields: identity and contact data, money and balance,
 * a push token, service subscription details and promotion timing. Number- and date-like values
 * stay as strings, so callers parse them before use, and nothing here checks any value.
 */
package com.gardedor.ren.bean;

public class UserBean extends Bean {

	private static final long serialVersionUID = 3452102953664724454L;

	public String avatar_file;
	public String avatar;// 用户头像
	public String money;
	public String uid;
	public String user_name;
	public String sex;
	public String mobile;
	public String identity_card;
	public String age;
	public String push_token;// 推送
	public String reputation;
	public String member_id;
	public String product_id;
	public String balance;
	public String service_content;// 服务内容
	public String service_start;
	public String service_end;
	public String times;
	public String service_range;
	public String max_product_img;
	public String min_product_img;
	public String product_name;
	public String service_type;
	public String promotion_text;
	/**
	 * start_promotion, end_promotion and diff_end_promotion are independent strings, and no code
	 * here keeps the difference in step with the two endpoints.
	 */
	public String start_promotion;
	public String end_promotion;
	public String diff_end_promotion;
	public String icon;
	public String model_num;// 设备型号
	public String order_num;// 待处理数量
	@Override
	public String toString() {
		// Joins the fields into one string, and mobile, identity_card and push_token appear
		// exactly as stored.
		return "UserBean [avatar_file=" + avatar_file + ", avatar=" + avatar
				+ ", money=" + money + ", uid=" + uid + ", user_name="
				+ user_name + ", sex=" + sex + ", mobile=" + mobile
				+ ", identity_card=" + identity_card + ", age=" + age
				+ ", push_token=" + push_token + ", reputation=" + reputation
				+ ", member_id=" + member_id + ", product_id=" + product_id
				+ ", balance=" + balance + ", service_content="
				+ service_content + ", service_start=" + service_start
				+ ", service_end=" + service_end + ", times=" + times
				+ ", min_product_img=" + min_product_img
				+ ", max_product_img=" + max_product_img + ", product_name="
				+ product_name + ", promotion_text=" + promotion_text
				+ ", start_promotion=" + start_promotion + ", end_promotion="
				+ end_promotion + ", diff_end_promotion=" + diff_end_promotion
				+ ", icon=" + icon + ", model_num=" + model_num
				+ ", order_num=" + order_num + "]";
	}
	
	
}
