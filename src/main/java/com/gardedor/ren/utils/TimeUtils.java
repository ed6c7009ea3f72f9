/*
 * Parses ISO-8601 text to Date, reduces Dates to epoch seconds, and renders seconds either as
 * relative text ("刚刚", "N分钟前", "N小时前") or as date strings. The ISO and Date overloads each pass
 * down to the long-seconds version. Other methods parse fixed patterns back to millisecond stamps,
 * split durations into day, hour, minute and second parts, and list yyyy-MM-dd dates for the
 * current and following weeks. Formatters and Calendars are created per call, and all but the ISO
 * parser use the default time zone and locale. Results therefore depend on device settings and the
 * current clock.
 */
package com.gardedor.ren.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint({ "SimpleDateFormat" })
public class TimeUtils {
	private static final String FORMAT_ERROR = "";
	private static final String TIME_TRANSFER_ERROR = "时间传输有误";
	private static final String JUST_NOW = "刚刚";
	private static final String MINUTE_AGO = "分钟前";
	private static final String HOUR_AGO = "小时前";


	public static final int SECOND_PER_MINUTE = 60;
	public static final int SECOND_PER_HOUR = 60 * SECOND_PER_MINUTE;
	public static final int SECOND_PER_DAY = 24 * SECOND_PER_HOUR;
	
	// Weekday constants in Sunday-first order. The week-listing methods walk indexes 0..6 but list
	// nothing for index 0.
	private static int DAYS[] = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
	@SuppressLint("SimpleDateFormat")
	public static Date convertISO8601ToDate(String iso8601FormatTime) {
		// Accepts a trailing 'Z' or a numeric offset, with optional fractional seconds (dropped);
		// any other form logs and returns null, which the Date overloads then dereference.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		TimeZone tz = TimeZone.getTimeZone("UTC");
		df.setTimeZone(tz);
		Date date = null;
		try {
			// For example, "T10:00:00.250+08:00" loses ".250" and its offset becomes "+0800",
			// which the Z pattern letter reads. A trailing "Z" becomes "+0000". The offset in the
			// text, not the formatter's zone, fixes the instant.
			date = df.parse(iso8601FormatTime.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
					.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String getUpdateTimeFromISO8601(String iso8601FormatTime) {
		return getUpdateTime(convertISO8601ToDate(iso8601FormatTime));
	}
	
	public static String getSimpleTimeFromISO8601(String iso8601FormatTime) {
		return getSimpleTime(convertISO8601ToDate(iso8601FormatTime));
	}
	
	public static String getTime(String iso8601FormatTime) {
		return getTime(convertISO8601ToDate(iso8601FormatTime));
	}
	
	// Integer division by 1000 drops the milliseconds, turning the Date into epoch seconds for the
	// long overloads.
	public static String getTime(Date date) {
		return getTime(date.getTime() / 1000);
	}
	
	public static String getSimpleTime(Date date) {
		return getSimpleTime(date.getTime() / 1000);
	}
	
	public static String getUpdateTime(Date date) {
		return getUpdateTime(date.getTime() / 1000);
	}

	/**
	 * {@code long updateTime} 秒级
	 */
	public static String getUpdateTime(long updateTime) {
		long currentTimeSec;
		long calTime;
		String result = "";
		try
		{
			calTime = updateTime;

			currentTimeSec = System.currentTimeMillis() / 1000;

			// Whole units are truncated: 150 s gives "2分钟前" and 7200 s gives "2小时前". A day or more
			// falls through to getTime with the year hidden in the current year. A future
			// timestamp makes the difference negative and so gives "刚刚".
			long timeDif = currentTimeSec - calTime;
			if (timeDif < SECOND_PER_MINUTE) {
				result = JUST_NOW;
			} else if (timeDif < SECOND_PER_HOUR) {
				result = timeDif / SECOND_PER_MINUTE + MINUTE_AGO;
			} else if (timeDif < SECOND_PER_DAY) {
				result = timeDif / SECOND_PER_HOUR + HOUR_AGO;
			} else {
				result = getTime(calTime, true);
			}
		}
		catch(Exception e)
		{
			result = "";
		}
		return result;
	}

	// Formats timeSec0 − timeSec1 as days, "天 ", then HH:mm:ss padded to two digits. For 90061 s:
	// 1 day, leaving 3661 s, then 1 hour, 1 minute and 1 second, giving "1天 01:01:01".
	public static String getTimeDif(long timeSec0, long timeSec1) {
		StringBuilder result = new StringBuilder();
		long timeDif = timeSec0 - timeSec1;
		long day = timeDif / SECOND_PER_DAY;
		result.append(day).append("天 ");
		long hour = (timeDif - 60 * day * 60 * 24) / 3600;
		result.append(
				hour < 10 ? "0" + hour : Long.valueOf(hour)).append(
				":");
		long minute = (timeDif - 60 * day * 60 * 24 - 60 * hour * 60) / 60;
		result.append(
				minute < 10 ? "0" + minute : Long.valueOf(minute))
				.append(":");
		long second = timeDif - 60 * day * 60 * 24 - 60 * hour * 60 - 60
				* minute;
		result.append(
				second < 10 ? "0" + second : Long.valueOf(second));
		return result.toString();
	}
	
	// Turns a millisecond difference into {days, hours, minutes, seconds}. For non-negative input,
	// each modulo by a multiple of the unit equals subtracting the whole units, because the
	// remainder is always below twice that multiple. For example, 90061000 ms becomes 90061 s and
	// then [1, 1, 1, 1].
	public static int[] getTimeDif(long timeStampDif){
		long second = timeStampDif / 1000;
		int day = (int) (second / (24*3600));
		
		if(day != 0){
			second = second % (day*24*3600);
		}

		
		int countDownTime[] = new int[4];
		
		int secondInDay = (int) second;
		
		int hour = (int) (secondInDay / 3600);
		if(hour == 0){
			
		}else{
			secondInDay = secondInDay % (hour*3600);
		}
		int minute = (int) (secondInDay / 60);
		if(minute == 0){

		}else{
			secondInDay = secondInDay % (minute*60);
		}
		
		countDownTime[0] = day;
		countDownTime[1] = hour;
		countDownTime[2] = minute;
		countDownTime[3] = secondInDay;
		
		return countDownTime;
	}

	/**
	 * @param timeSec 以秒为单位
	 * @return yyyy-mm-dd HH:mm
	 */
	public static String getTime(long timeSec) {
		return getTime(timeSec, false);
	}

	/**
	 * @param timeSec
	 * @param sameYearNotShow
	 *		{@code true} 年度相同时不现实年份划信息
	 */
	public static String getTime(long timeSec, boolean sameYearNotShow) {
		long time;
		int y,ynow;
		StringBuilder sb;
		Calendar cal;
		Calendar calNow;


		sb = new StringBuilder();
		// Seconds are scaled to milliseconds. The output is "yyyy-MM-dd HH:mm" in the default
		// zone, or "MM-dd HH:mm" when sameYearNotShow is true and the year matches the current
		// one. Month 9 and minute 5 print as "09" and "05".
		time = timeSec * 1000;
		cal = Calendar.getInstance();
		calNow = Calendar.getInstance();
		cal.setTimeInMillis(time);
		calNow.setTime(new Date());


		y = cal.get(Calendar.YEAR);
		ynow = calNow.get(Calendar.YEAR);
		if (sameYearNotShow) {
			if (y != ynow) {
				sb.append(cal.get(Calendar.YEAR)).append(
						"-");
			}
		} else {
			sb.append(cal.get(Calendar.YEAR)).append("-");
		}

		// Calendar.MONTH counts from zero, hence the +1.
		int month = cal.get(Calendar.MONTH) + 1;
		sb.append(month < 10 ? "0" + month : month)
				.append("-");


		int date = cal.get(Calendar.DATE);
		sb.append(date < 10 ? "0" + date : date).append(
				" ");


		int hour = cal.get(Calendar.HOUR_OF_DAY);
		sb.append(hour < 10 ? "0" + hour : hour).append(":");
		int min = cal.get(Calendar.MINUTE);
		sb.append(min < 10 ? "0" + min : min);

		return sb.toString();
	}

	/**
	 * 一般传入的timeSec值都是10位的，也就是毫秒数都是秒一级，最后精确的时间为年月日，示例如下2015-9-30
	 */
	public static String getSimpleTime(long timeSec) {
		// Fields are not padded and a space follows the day, giving the shape "yyyy-M-d ". The
		// error text is returned only if the Calendar calls throw.
		String s = TIME_TRANSFER_ERROR;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timeSec * 1000);
			StringBuilder sb = new StringBuilder();
			sb.append(cal.get(Calendar.YEAR)).append("-");
			sb.append(cal.get(Calendar.MONTH) + 1).append("-");
			sb.append(cal.get(Calendar.DATE)).append(" ");
			s = sb.toString();
		} catch (Exception e) {
			s = TIME_TRANSFER_ERROR;
		}
		return s;
	}

	/**
	 * 一般传入的timeSec值都是10位的，也就是毫秒数都是秒一级，最后精确的时间为年月日，时分秒，示例如下2015-9-30 12:00:00
	 */
	public static String getDetailTime(long timeSec) {
		String s = TIME_TRANSFER_ERROR;
		try {
			long time = timeSec * 1000;
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			StringBuilder sb = new StringBuilder();
			sb.append(cal.get(Calendar.YEAR)).append("-");
			sb.append(cal.get(Calendar.MONTH) + 1).append("-");
			sb.append(cal.get(Calendar.DATE)).append(" ");

			// Hours, minutes and seconds are padded to two digits; the zero branch yields the same
			// "00" that the under-ten branch would.
			int hours = cal.get(Calendar.HOUR_OF_DAY);
			if (hours == 0) {
				sb.append("00").append(":");
			} else if (hours < 10) {
				sb.append("0" + hours).append(":");
			} else {
				sb.append(hours).append(":");
			}

			int minutes = cal.get(Calendar.MINUTE);
			if (minutes == 0) {
				sb.append("00").append(":");
			} else if (minutes < 10) {
				sb.append("0" + minutes).append(":");
			} else {
				sb.append(minutes).append(":");
			}

			// 获取秒
			int seconds = cal.get(Calendar.SECOND);
			if (seconds == 0) {
				sb.append("00");
			} else if (seconds < 10) {
				sb.append("0" + seconds);
			} else {
				sb.append(seconds);
			}

			s = sb.toString();
		} catch (Exception e) {
			s = TIME_TRANSFER_ERROR;
		}
		return s;
	}
	
	/**
	 * 将字符串按照给定格式转化成毫秒级时间戳
	 */
	public static long fromDatetoStamp(String dateFormat) {
	
		// Parses in the default time zone and returns epoch milliseconds. parse reads from the
		// start of the text and ignores trailing characters, so the input must begin with exactly
		// this pattern.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        Date date = null;
        try {
            date = format.parse(dateFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        } 
        
     
        return date.getTime();  
	}
	
	public static long fromDatetoStamp2(String dateFormat) {
		
		// Same as fromDatetoStamp but only down to the hour, so minutes and seconds come out as
		// zero.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");  
        Date date = null;
        try {
            date = format.parse(dateFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        } 
        
     
        return date.getTime();  
	}
	public static long fromDatetoStamp1(String dateFormat) {
		
		// Date only, so the stamp is local midnight of that day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        Date date = null;
        try {
            date = format.parse(dateFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        } 
        
     
        return date.getTime();  
	}
	
	// Calendar.set(DAY_OF_WEEK) moves within the current week as the default locale defines it,
	// and formatting inside the loop resolves each setting before the next. Monday through
	// Saturday are listed, then one week is added and Sunday is set. Under a Sunday-first week,
	// this appends the day after that Saturday.
	public static List<String> getNowWeek(){
		List<String> list = new ArrayList();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		for(int i = 0; i < 7; i++){
			cal.set(Calendar.DAY_OF_WEEK, DAYS[i]);
			if(i > 0){
				list.add(df.format(cal.getTime()));
			}
		}
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		list.add(df.format(cal.getTime()));
		return list;
	}
	
	// Lists Monday through Saturday of the week one ahead, six dates. Under a Sunday-first week,
	// getNextSunday supplies the Sunday that follows them.
	public static List<String> getNextWeek(){
		List<String> list = new ArrayList();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		for(int i = 0; i < 7; i++){
			cal.set(Calendar.DAY_OF_WEEK, DAYS[i]);
			if(i > 0){
				list.add(df.format(cal.getTime()));
			}
		}
		return list;
	}
	
	// Two weeks ahead, Sunday of that week. Under a Sunday-first calendar, this is the day after
	// getNextWeek's Saturday.
	public static String getNextSunday(){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		cal.add(Calendar.WEEK_OF_YEAR, 2);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return df.format(cal.getTime());
	}
	// Same as getNextWeek but two weeks ahead; getNextnextSunday completes it the same way.
	public static List<String> getNextNextWeek(){
		List<String> list = new ArrayList();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		cal.add(Calendar.WEEK_OF_YEAR, 2);
		for(int i = 0; i < 7; i++){
			cal.set(Calendar.DAY_OF_WEEK, DAYS[i]);
			if(i > 0){
				list.add(df.format(cal.getTime()));
			}
		}
		return list;
	}
	
	public static String getNextnextSunday(){
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// One week further than getNextSunday, so it pairs with getNextNextWeek's Saturday.
		cal.add(Calendar.WEEK_OF_YEAR, 3);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return df.format(cal.getTime());
	}
	
	
}
