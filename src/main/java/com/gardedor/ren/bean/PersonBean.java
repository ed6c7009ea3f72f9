/*
 * Holds one person record of public String fields, including identity and contact details,
 * relationship and an is_default marker. age and sex are kept as strings and nothing is validated.
 */
package com.gardedor.ren.bean;

public class PersonBean extends Bean {

	private static final long serialVersionUID = -6723431028411760443L;
	public String id;
	public String user_name;
	public String fid;
	public String info_complete;
	public String uid;
	public String relationship;
	public String sex;
	public String identity_card;
	public String age;
	public String icon;
	public String mobile;
	public String c_on;
	public String is_default;
	public String family_id;
	@Override
	public String toString() {
		// The output includes identity_card and mobile exactly as stored.
		return "PersonBean [id=" + id + ", user_name=" + user_name + ", fid="
				+ fid + ", info_complete=" + info_complete + ", uid=" + uid
				+ ", relationship=" + relationship + ", sex=" + sex
				+ ", identity_card=" + identity_card + ", age=" + age
				+ ", icon=" + icon + ", mobile=" + mobile + ", c_on=" + c_on
				+ ", is_default=" + is_default + ", family_id=" + family_id
				+ "]";
	}
	
}
