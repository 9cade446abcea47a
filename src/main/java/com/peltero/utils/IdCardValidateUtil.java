/*
 * Checks an 18-character resident ID: a regex fixes the shape, then both the birth date and the
 * check character must pass.
 */
package com.peltero.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（18 位）：17 位数字加校验位（数字或 X），出生日期有效，校验位符合 ISO 7064 MOD 11-2。
 */
public class IdCardValidateUtil {

    /**
     * 前 17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * 加权和对 11 取模后对应的校验位
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Characters 6 to 13 are the yyyyMMdd birth date; a lowercase x check character is
        // upper-cased before comparison.
        return isValidBirthday(idcard.substring(6, 14))
                && Character.toUpperCase(idcard.charAt(17)) == getCheckCode(idcard);
    }

    /**
     * yyyyMMdd: a real calendar day, from 1900 up to today.
     */
    private static boolean isValidBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible days such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return Integer.parseInt(birthday.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static char getCheckCode(String idcard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex guarantees digits here. Example: a weighted sum of 167 gives 167 % 11 = 2,
            // so the expected check character is 'X'.
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }
}
