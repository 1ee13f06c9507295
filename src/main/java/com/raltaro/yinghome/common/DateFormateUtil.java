/*
 * Formats a millisecond timestamp with the given SimpleDateFormat pattern, building a new
 * formatter on every call.
 */
package com.raltaro.yinghome.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormateUtil {

	@SuppressLint("SimpleDateFormat")
	public static String getFormatedDateTime(String pattern, long timeMillis) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
		return sDateFormat.format(new Date(timeMillis));
	}
}
