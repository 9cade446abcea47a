/*
 * Converts strings to and from Base64 over their UTF-8 bytes with Android's DEFAULT flags, logging
 * input and output; a failure is printed and yields null.
 */
package com.peltero.utils;

import android.util.Log;

/**
 * base64工具类
 */
public class Base64Utils {


    /**
     * base64 加密
     */
    public static String setEncryption(String str) {
        String encode = null;
        try {
            LogUtil.e("setEncryption = " + str);
            // DEFAULT wraps lines at 76 characters and ends the output with a newline.
            encode = android.util.Base64.encodeToString(str.getBytes("utf-8"),
                    android.util.Base64.DEFAULT);
            Log.i("Tag", " encode wrods = " + encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }


    /**
     * base64解密
     */
    public static String setDecrypt(String str) {
        String decode = null;
        try {
            LogUtil.e("setDecrypt = " + str);
            decode = new String(android.util.Base64.decode(str,
                    android.util.Base64.DEFAULT), "utf-8");
            Log.i("Tag", "decode wrods = " + decode);
        } catch (Exception e) {
            e.printStackTrace();
            // On a decode failure one trailing '=' is dropped and the decode retried, recursing
            // until it succeeds or no '=' is left.
            if (str.endsWith("=")) {
                decode = setDecrypt(str.substring(0, str.length() - 1));
            }
        }
        return decode;
    }
}
