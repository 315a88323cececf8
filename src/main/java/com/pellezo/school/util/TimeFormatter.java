/*
 * Formats millisecond timestamps, mostly passed as decimal strings, into display text. Several
 * methods build fresh SimpleDateFormat objects on each call and split both the timestamp and the
 * current time into year, month and day numbers, which the two relative formatters compare to pick
 * a layout. The five static formats are built once when the class loads. The shared ones used by
 * formatNewsTime, formatFullDateTime and formatRelativeTime are locked around each use. Parse
 * failures become an empty string in the methods that catch them but propagate from
 * formatYearMonth, formatYear and formatFullDateTime.
 */
package com.pellezo.school.util;

import android.content.Context;
import android.text.TextUtils;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All formatting code for time.
 * 
 * 用Java自带的API封装日期，使显示更加人性化
 *
 */
public final class TimeFormatter {

	private static SimpleDateFormat fullDateFormat;
	private static SimpleDateFormat hourMinuteFormat; // 24小时制时分格式
	private static SimpleDateFormat dateFormat;
	private static SimpleDateFormat dateFormatAlt;
	private static SimpleDateFormat newsTimeFormat;
	
	static {
		// Class initialization needs the application instance and its resources, because three
		// patterns are read from string resources and so their layout is set there, not in code.
		fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		dateFormat = new SimpleDateFormat(JwApplication.getInstance().getString(R.string.date), Locale.getDefault());
		dateFormatAlt = new SimpleDateFormat(JwApplication.getInstance().getString(R.string.date1), Locale.getDefault());
		newsTimeFormat = new SimpleDateFormat(JwApplication.getInstance().getString(R.string.news_time_format), Locale.getDefault());
	}

	/**
	 * 用时间戳的方式获取当前时间
	 * @return 当前时间
	 */
	public static String currentTimestamp() {
		// Current epoch milliseconds as a decimal string, the same form the parsing methods below
		// accept.
		return "" + System.currentTimeMillis();
	}

	/**
	 * 时间格式化
	 * 
	 * 同一天只显示 HH:mm，同年不同日显示 M月d日HH:mm，不同年显示 yyyy年M月d日HH:mm
	 * @param timestamp 时间戳
	 * @return 返回格式化后的时间，解析失败时返回空字符串
	 */
	public static String formatTimeWithDate(String timestamp) {
		String result = "";
		// Only the year, month and day values below decide the result. The today and yesterday strings
		// read here never reach the output.
		Context appContext = JwApplication.getInstance();
		String today = appContext.getString(R.string.today);
		String yesterday = appContext.getString(R.string.yestoday);
		// 获取当前时间
		long currentTime = System.currentTimeMillis();
		// A null or empty timestamp becomes epoch zero, so it formats as the epoch instant,
		// normally in the year-prefixed layout.
		if(TextUtils.isEmpty(timestamp)) {
			timestamp = "0";
		}
		// 获取时间戳
		String statusCreatedAtTime = timestamp;
		// 当前时间
		Date currentDateAndTime = new Date(currentTime);
		
		try {
			// 当前年份
			String currentYear = new SimpleDateFormat("yyyy",
					Locale.getDefault()).format(currentDateAndTime);
			// 当前月份
			String currentMonth = new SimpleDateFormat("MM", Locale.getDefault())
					.format(currentDateAndTime);
			// 当前日期
			String currentDay = new SimpleDateFormat("dd", Locale.getDefault())
					.format(currentDateAndTime);

			// 将发表时间转为格式化时间
			Long ctime = Long.parseLong(statusCreatedAtTime);
			// 获取年、月、日
			// 年份
			String Year = new SimpleDateFormat("yyyy", Locale.getDefault())
					.format(new Date(ctime));
			// 月份
			String Month = new SimpleDateFormat("MM", Locale.getDefault())
					.format(new Date(ctime));
			// 日期
			String Day = new SimpleDateFormat("dd", Locale.getDefault())
					.format(new Date(ctime));
			// 时间
			String hourMinutes = new SimpleDateFormat("HH:mm",
					Locale.getDefault()).format(new Date(ctime));
			
			// 转为数字，方便比较

			int intCurrentYear = Integer.parseInt(currentYear);
			int intCurrentMonth = Integer.parseInt(currentMonth);
			int intCurrentDay = Integer.parseInt(currentDay);
			// Parsing the two-digit fields to int drops leading zeros, so a month field of 03 is
			// printed as 3 below.
			int intYear = Integer.parseInt(Year);
			int intMonth = Integer.parseInt(Month);
			int intDay = Integer.parseInt(Day);
			// The comparison uses calendar fields in the device's default time zone, not elapsed
			// time, so a timestamp one minute before midnight already counts as another day.
			if (intCurrentYear == intYear) {
				// 当前年等于发表日期年
				// 判断是否是同一天
				if (intCurrentMonth == intMonth && intCurrentDay == intDay) {
					result = hourMinutes;
					
				} else {
					// 不是同一天，显示日期
					result = intMonth + "月" + intDay + "日" + hourMinutes;
				}

			} else {
				result = intYear + "年" + intMonth + "月" + intDay + "日" + hourMinutes;
			}
		} catch (Exception e) {
			// A non-numeric timestamp lands here and leaves result empty.
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 时间格式化
	 * 为true或不同年时格式化为 yyyy-M-d HH:mm；同月的今天、昨天显示对应文字加时间，
	 * 同月2到5天前显示星期加时间，其余显示完整日期
	 * @param timestamp 时间戳
	 * @param isFormatFullTime 是否格式化为完整的日期
	 * @return 返回格式化后的时间
	 */
	public static String formatMessageTime(String timestamp, Boolean isFormatFullTime) {
		String result = "";
		Context appContext = JwApplication.getInstance();
		// These labels are prefixed to HH:mm in the same-day and previous-day branches below.
		String today = appContext.getString(R.string.today);
		String yesterday = appContext.getString(R.string.yestoday);
		// 获取当前时间
		long currentTime = System.currentTimeMillis();
		// 获取时间戳
		if(TextUtils.isEmpty(timestamp)) {
			// Null or empty becomes epoch zero, as in formatTimeWithDate.
			timestamp = "0";
		}
		String statusCreatedAtTime = timestamp;
		// 当前时间
		Date currentDateAndTime = new Date(currentTime);
		
		try {
			// 将发表时间转为格式化时间
			Long ctime = Long.parseLong(statusCreatedAtTime);
			String Year = new SimpleDateFormat("yyyy", Locale.getDefault())
					.format(new Date(ctime));
			String hourMinutes = new SimpleDateFormat("HH:mm",
					Locale.getDefault()).format(new Date(ctime));
			// 当前年份
			String currentYear = new SimpleDateFormat("yyyy",
					Locale.getDefault()).format(currentDateAndTime);
			// 当前月份
			String currentMonth = new SimpleDateFormat("MM", Locale.getDefault())
					.format(currentDateAndTime);
			// 当前日期
			String currentDay = new SimpleDateFormat("dd", Locale.getDefault())
					.format(currentDateAndTime);

			// 获取年、月、日
			// 年份
			String recordYear = new SimpleDateFormat("yyyy", Locale.getDefault())
					.format(new Date(ctime));
			// 月份
			String recordMonth = new SimpleDateFormat("MM", Locale.getDefault())
					.format(new Date(ctime));
			// 日期
			String recordDay = new SimpleDateFormat("dd", Locale.getDefault())
					.format(new Date(ctime));
			// 星期
			String week = new SimpleDateFormat("E",
					Locale.getDefault()).format(new Date(ctime));
			// 转为数字，方便比较

			int intCurrentYear = Integer.parseInt(currentYear);
			int intCurrentMonth = Integer.parseInt(currentMonth);
			int intCurrentDay = Integer.parseInt(currentDay);
			int intYear = Integer.parseInt(recordYear);
			int intMonth = Integer.parseInt(recordMonth);
			int intDay = Integer.parseInt(recordDay);
			
			// 强制格式化为完整的时间格式
			if(isFormatFullTime) {
				// isFormatFullTime is unboxed here, so a null Boolean throws NullPointerException,
				// which the catch turns into an empty result.
				result = recordYear + "-" + intMonth + "-" + intDay + " " +hourMinutes;
				return result;
			}
			
			// Differences use day-of-month numbers only: current day 1 against a record on day 30
			// of the previous month skips the same-month block and prints the full date.
			if (intCurrentYear == intYear) {
				// 当前年等于发表日期年
				
				// 同一月
				if(intCurrentMonth == intMonth) {
					// 同一日
					if(intCurrentDay == intDay) { 
						result = today + " " + hourMinutes; // 今天
					} else if((intCurrentDay-intDay) == 1) {
						result = yesterday + " " + hourMinutes; // 昨天
					} else if((intCurrentDay-intDay) >= 2 && (intCurrentDay-intDay) <= 5 ) {
						// Pattern E in the default locale gives the short weekday name. For
						// example, current day 12 and record day 8 differ by 4 and take this
						// branch. A negative difference, meaning a later day this month, falls
						// through to the full date.
						result = week + " " +hourMinutes;
					}else {
						// 同一月不同日期
						result = recordYear + "-" + intMonth + "-" + intDay + " " +hourMinutes;
					}
				} else {
					// 不同月 显示完整日期
					result = recordYear + "-" + intMonth + "-" + intDay + " " +hourMinutes;
				}

			} else {
				// 不是同一年
				// 显示完整日期
				result = recordYear + "-" + intMonth + "-" + intDay + " " +hourMinutes;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 时间格式化为 yyyy-M-d，时间戳为空时使用当前时间
	 * 
	 * @param timestamp 时间戳
	 * @return 返回格式化后的日期
	 */
	public static String formatYearMonthDay(String timestamp) {
		String result = "";
		JwApplication.getInstance();
		// 获取当前时间
		long currentTime = System.currentTimeMillis();
		// Unlike the other parsers, an empty timestamp here means now, so the result is today's
		// date.
		if(TextUtils.isEmpty(timestamp)) {
			timestamp = String.valueOf(System.currentTimeMillis());
		}
		// 获取时间戳
		String statusCreatedAtTime = timestamp;
		// 当前时间
		Date currentDateAndTime = new Date(currentTime);
		
		try {
			// 将发表时间转为格式化时间
			Long ctime = Long.parseLong(statusCreatedAtTime);
			// 年份
			String Year = new SimpleDateFormat("yyyy", Locale.getDefault())
					.format(new Date(ctime));
			new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ctime));
			new SimpleDateFormat("HH", Locale.getDefault()).format(new Date(ctime));
			
			// 当前年份
			String currentYear = new SimpleDateFormat("yyyy",
					Locale.getDefault()).format(currentDateAndTime);
			// 当前月份
			String currentMonth = new SimpleDateFormat("MM", Locale.getDefault())
					.format(currentDateAndTime);
			// 当前日期
			String currentDay = new SimpleDateFormat("dd", Locale.getDefault())
					.format(currentDateAndTime);

			// 月份
			String Month = new SimpleDateFormat("MM", Locale.getDefault())
					.format(new Date(ctime));
			// 日期
			String Day = new SimpleDateFormat("dd", Locale.getDefault())
					.format(new Date(ctime));
			// 星期
			String time = new SimpleDateFormat("E",
					Locale.getDefault()).format(new Date(ctime));
			// 转为数字，方便比较

			int intCurrentYear = Integer.parseInt(currentYear);
			int intCurrentMonth = Integer.parseInt(currentMonth);
			int intCurrentDay = Integer.parseInt(currentDay);
			int intYear = Integer.parseInt(Year);
			int intMonth = Integer.parseInt(Month);
			int intDay = Integer.parseInt(Day);
			
			// Only the record's own fields reach the output, for example month 09 and day 05 print
			// as 9 and 5.
			result = Year + "-" + intMonth + "-" + intDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 简写日期，将起止日期拼接为 起-止，结束日期为空时视为至今
	 * @param before 开始日期
	 * @param end 结束日期
	 * @return 拼接后的日期区间
	 */
	public static String joinDateRange(String before, String end) {
		// end is never empty after this step, so the method never returns an empty string.
		if (TextUtils.isEmpty(end)) {
			end = "至今";
		} 
		if(!TextUtils.isEmpty(before)) {
			// Each 年 becomes a slash and each 月 is removed, so year年month月 becomes year/month. 至今
			// contains neither and passes through unchanged.
			before = before.replaceAll("年", "/").replaceAll("月", "");
		}
		if(!TextUtils.isEmpty(end)) {
			end = end.replaceAll("年", "/").replaceAll("月", "");
		}
		String temp = "";
		if (!TextUtils.isEmpty(before)) {
			temp = before + "-" + end;
		} else if (!TextUtils.isEmpty(end)) {
			// Reached only with an empty before, which gives a leading dash. When both inputs are
			// empty the result is -至今.
			temp = "-" + end;
		} 
		return temp;
	}

	/**
	 * Builds its own SimpleDateFormat on each call, so no lock is needed. formatRelativeTime calls
	 * it with the date and date1 resource patterns.
	 */
	private static String formatWithPattern(String format, long millis) {
		Date date = new Date(millis);
		if (date.getMonth() < 10) {
			format = format.replace("MM", "M");
		}
		if (date.getDay() < 10) {
			format = format.replace("dd", "d");
		}
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 格式化年月
	 * @param date
	 */
	public static String formatYearMonth(String date) {
		String result = "";
		if(!TextUtils.isEmpty(date)) {
			// This method has no try block, so a non-numeric date throws NumberFormatException to
			// the caller. The month keeps its leading zero, unlike the methods above.
			Date m = new Date(Long.parseLong(date));
			String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(m);
			String month = new SimpleDateFormat("MM", Locale.getDefault()).format(m);
			result = year + JwApplication.getInstance().getString(R.string.year) + month + JwApplication.getInstance().getString(R.string.month);
		}
		return result;
	}
	
	/**
	 * 格式化年份
	 * @param date
	 */
	public static String formatYear(String date) {
		String result = "";
		if(!TextUtils.isEmpty(date)) {
			// Same rules as formatYearMonth: empty input gives an empty string, and non-numeric
			// input throws.
			Date m = new Date(Long.parseLong(date));
			String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(m);
			result = year + JwApplication.getInstance().getString(R.string.year);
		}
		return result;
	}

	/**
	 * Return formatted date-time string using the news time format.
	 */
	public static String formatNewsTime(long timeStamp) {
		// Locks the shared formatter because SimpleDateFormat keeps mutable state and is not safe
		// for concurrent use.
		synchronized (newsTimeFormat) {
			return newsTimeFormat.format(new Date(timeStamp));
		}
	}

	/**
	 * 将毫秒日期格式化
	 * @param time
	 * @return
	 */
	public static String formatFullDateTime(String time) {
		// Locked like formatNewsTime. Null or non-numeric input throws NumberFormatException.
		synchronized (fullDateFormat) {
			Date date = new Date(Long.parseLong(time));
			return fullDateFormat.format(date);
		}
	}

	/**
	 * Return a date-time string relative to now (GMT+08:00 days).
	 */
	public static String formatRelativeTime(long timeStamp) {
		final Context appContext = JwApplication.getInstance();
		// Day boundaries are computed in the fixed GMT+08:00 zone, whatever the device zone is.
		Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		final int todayYear = today.get(Calendar.YEAR);
		final int todayMonth = today.get(Calendar.MONTH);
		final int todayDay = today.get(Calendar.DAY_OF_MONTH);
		// clear() followed by set(year, month, day) zeroes the time-of-day fields, giving that
		// zone's midnight for today.
		today.clear();
		today.set(todayYear, todayMonth, todayDay);
		final long todayMillis = today.getTimeInMillis();
		// Subtracting a fixed 86,400,000 ms gives the two previous midnights, since a fixed offset
		// has no daylight-saving shifts.
		final long yestodayMillis = todayMillis - (24 * 60 * 60 * 1000);
		final long yesterdayOfYestodayMillis = yestodayMillis - (24 * 60 * 60 * 1000);

		// Clearing again and setting only YEAR leaves the other fields at their defaults, January
		// 1 at 00:00 in the same zone.
		today.clear();
		today.set(Calendar.YEAR, todayYear);
		final long thisYearMillis = today.getTimeInMillis();

		String result = null;
		// This is negative for future timestamps, which then take the first branch and read 刚刚.
		final long howLongAgoMillis = System.currentTimeMillis() - timeStamp;
		// The comparisons are strict, so a timestamp exactly at today's midnight is reported as
		// yesterday.
		if (timeStamp > todayMillis) {
			// 今天
			if (howLongAgoMillis <= 10 * 1000) {
				result = "刚刚";
			} else if (howLongAgoMillis < 60 * 1000) {
				// 小于1分钟，显示多少秒钟前
				int vaule = (int) (howLongAgoMillis / 1000);
				// For example, 42,500 ms ago gives 42秒前, because integer division truncates.
				result = vaule + "秒前";
			} else if (howLongAgoMillis < 60 * 60 * 1000) {
				// 小于1小时，显示多少分钟以前
				int vaule = (int) (howLongAgoMillis / (60 * 1000));
				// For example, 59 minutes 59 seconds ago gives 59分钟前.
				result = vaule + "分钟前";
			} else {
				// 超过1个小时，显示小时分钟
				synchronized (hourMinuteFormat) {
					result = hourMinuteFormat.format(new Date(timeStamp));
				}
			}
		} else if (timeStamp > yestodayMillis) {
			// 昨天
			result = appContext.getString(R.string.yestoday);
		} else if (timeStamp > yesterdayOfYestodayMillis) {
			// 前天
			result = appContext.getString(R.string.the_day_before_yestoday);
		} else if (timeStamp > thisYearMillis) {
			// 今年（昨天、前天除外）
			result = formatWithPattern(JwApplication.getInstance().getString(R.string.date), timeStamp);
		} else {
			// 往年
			result = formatWithPattern(JwApplication.getInstance().getString(R.string.date1), timeStamp);
		}

		// Every branch assigns result, so it is never null here.
		return result;
	}

}
