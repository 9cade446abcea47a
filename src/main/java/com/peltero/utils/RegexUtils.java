/*
 * Checks input strings against fixed patterns; null or empty input is always rejected before any
 * match.
 */
package com.peltero.utils;

public class RegexUtils {
	public static final String LOGIN_PASSWORD = "[a-zA-Z0-9]{6,12}";
	public static final String PHONE = "[0-9]{11}";
	/**
	 * String.matches must consume the whole string, so "12345" passes here while "1234567" or
	 * "12a4" fail.
	 */
	public static final String AUTH_CODE_4 = "[0-9]{4,6}";
	
	public static boolean isLoginPassword(String pPassword) {
		if (pPassword == null || pPassword.isEmpty()) {
			return false;
		}
		return pPassword.matches(LOGIN_PASSWORD);
	}
	
	public static boolean isPhone(String pPhone) {
		if (pPhone == null || pPhone.isEmpty()) {
			return false;
		}
		return pPhone.matches(PHONE);
	}
	
	public static boolean isAuth4(String pAuth) {
		if (pAuth == null || pAuth.isEmpty()) {
			return false;
		}
		return pAuth.matches(AUTH_CODE_4);
	}
}
