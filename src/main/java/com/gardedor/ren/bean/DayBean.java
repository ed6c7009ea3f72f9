package com.gardedor.ren.bean;

/***
 * 获取时间信息
 */
public class DayBean extends Bean {

	private static final long serialVersionUID = -2194435145259542005L;

	/**
	 * Three date strings describe the same day in different formats for different displays.
	 */
	public String date;// 时间YYYY-MM-d

	/**
	 * Each slot uses "1" for open, "2" for fully booked and "3" for unavailable.
	 */
	public String am;// 上午状态 1 可选 2约满 3不可选

	public String pm;// 下午状态 1 可选 2约满 3不可选

	public String night;// 夜间状态 1 可选 2约满 3不可选

	public String day;// 日期 MM-dd带月份

	/**
	 * A compact date, for example 20160701.
	 */
	public String date_1;// 时间带月份 YYYYMMdd

	public String is_num;

	public String week_text;// 星期汉字

	public String current_year;// 当前年

	@Override
	public String toString() {
		return "DayBean [date=" + date + ", am=" + am + ", pm=" + pm + ", night=" + night + ", day=" + day + ", date_1=" + date_1 + ", is_num=" + is_num + ", week_text=" + week_text + ", current_year="
				+ current_year + "]";
	}

}
