/*
 * Holds one record of public String fields: an item's picture and text, address, category, amount
 * and door details. Behaviour is limited to toString. Every field starts as null and callers read
 * and write it directly, with no checks or conversion here.
 */
package com.gardedor.ren.bean;

public class MedicineBean extends Bean {
	
	public String id;
	public String pic;
	public String text;
	public String address_id;
	public String user_name;
	public String uid;
	public String mobile;
	public String is_default;
	public String address_desc;
	public String province_id;
	public String city_id;
	public String c_on;
	public String category_id;
	public String total_amount;
	public String is_have_address;
	public String category_name;
	public String minute;
	public String door_id;
	public String door_name;
	

	
	@Override
	public String toString() {
		// Joins every field in declaration order, and a null field prints as the text null, so an
		// empty bean gives "MedicineBean [id=null, pic=null, ...]".
		return "MedicineBean [id=" + id + ", pic=" + pic + ", text=" + text
				+ ", address_id=" + address_id + ", user_name=" + user_name
				+ ", uid=" + uid + ", mobile=" + mobile + ", is_default="
				+ is_default + ", address_desc=" + address_desc
				+ ", province_id=" + province_id + ", city_id=" + city_id
				+ ", c_on=" + c_on + ", category_id=" + category_id
				+ ", total_amount=" + total_amount + ", is_have_address="
				+ is_have_address + ", category_name=" + category_name
				+ ", minute=" + minute + ", door_id=" + door_id
				+ ", door_name=" + door_name + "]";
	}

	
}
