/*
 * Checks input strings against regular expressions, one for an 11-digit phone number and one for
 * an email address; Pattern.matches requires the whole string to match.
 */
package com.raltaro.yinghome.common;

import java.util.regex.Pattern;

public class CommonUtil {

	/**
	 * 手机号：1开头，第二位3-9，共11位
	 */
	public static boolean checkPhoneNum(String phoneNum) {
		// For example "13812345678" passes, while "12812345678" fails on its second digit and a
		// 10-digit number fails on length.
		return Pattern.matches("^1[3-9]\\d{9}$", phoneNum);
	}

	/**
	 * 邮箱格式
	 */
	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
