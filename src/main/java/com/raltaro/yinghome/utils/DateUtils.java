package com.raltaro.yinghome.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 * 
 */
public class DateUtils {

	/**
	 * One formatter is shared by every call. Each call sets its own pattern before formatting
	 * because the formatter keeps the last pattern applied.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat();

	/**
	 * @param datetime
	 *            时间戳
	 * @return 返回格式化的时间 (yyyy-MM-dd)
	 */
	public static String parse(Long datetime) {
		return format(datetime, "yyyy-MM-dd");
	}

	/**
	 * @param datetime
	 *            时间戳
	 * @param fmt
	 *            格式化字符串
	 * @return 返回格式化的时间
	 */
	public static String format(Long datetime, String fmt) {
		sdf.applyPattern(fmt);
		return sdf.format(new Date(datetime));
	}
}
