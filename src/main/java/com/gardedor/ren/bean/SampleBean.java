/*
 * Holds one sample record of public String fields, including sample_no, sample_type, an order_id
 * reference and an is_default marker, and toString prints them all.
 */
package com.gardedor.ren.bean;

public class SampleBean extends Bean{
	public String sample_id;
	public String sample_no;
	public String sample_name;
	public String sample_type;
	public String is_default;
	public String uid;
	public String order_id;
	public String c_on;
	@Override
	public String toString() {
		return "SampleBean [sample_id=" + sample_id + ", sample_no="
				+ sample_no + ", sample_name=" + sample_name + ", sample_type="
				+ sample_type + ", is_default=" + is_default + ", uid=" + uid
				+ ", order_id=" + order_id + ", c_on=" + c_on + "]";
	}


}
