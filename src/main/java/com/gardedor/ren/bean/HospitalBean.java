package com.gardedor.ren.bean;

/**
 * 医院
 */
public class HospitalBean extends Bean {

	public String pic;// 医院 图标

	public String id;// 医院id

	public String direction;// 位置

	/**
	 * "0" for private and "1" for public; type_text holds the display text.
	 */
	public String type;// 类型 0私立 1公立

	public String type_text;// 类型解释 公立或者私立

	public String hospital_name;// 医院名称

	public String distance;// 距离

	public String address;// 地址

	/**
	 * "1" means insurance is supported and "0" means it isn't.
	 */
	public String insurance;// 是否支持保险 1支持 0不支持

	/**
	 * name, addr and detail are not included in toString.
	 */
	public String name;// 名称

	public String addr;

	public String detail;

	@Override
	public String toString() {
		return "HospitalBean [pic=" + pic + ", id=" + id + ", direction=" + direction + ", type=" + type + ", type_text=" + type_text + ", hospital_name=" + hospital_name + ", distance=" + distance
				+ ", address=" + address + ", insurance=" + insurance + "]";
	}

}
