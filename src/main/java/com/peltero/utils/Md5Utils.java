/*
 * Computes MD5 digests of strings, as raw bytes or as lowercase hex text. md5 takes its bytes from
 * md5Bytes, which hashes the string's default-charset bytes with a freshly cloned MessageDigest.
 */
package com.peltero.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5(String string) {
		return md5(string, false);
	}

	public static String md5(String string, boolean justCode) {
		// Null and "" are returned unchanged, so md5(null) is null; any failure in md5Bytes yields
		// "" instead.
		if (string == null || "".equals(string)) {
			return string;
		}
		byte[] messageDigest;
		try {
			messageDigest = md5Bytes(string);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		if (justCode)
			return new String(messageDigest);
		String md5String = new String();
		for (int bg = 0; bg < messageDigest.length; bg++) {
			char bgs[] = new char[2];
			// Each byte becomes two hex digits: for the byte 0x3C the high nibble 3 plus 48 gives
			// '3', and the low nibble 12 plus 87 gives 'c', making "3c"; 16 bytes give 32
			// characters.
			if ((messageDigest[bg] >>> 4 & 0xf) >= 10) {
				bgs[0] = (char) ((messageDigest[bg] >>> 4 & 0xf) + 87);
			} else {
				bgs[0] = (char) ((messageDigest[bg] >>> 4 & 0xf) + 48);
			}
			md5String += bgs[0];
			if ((messageDigest[bg] & 0xf) >= 10) {
				bgs[1] = (char) ((messageDigest[bg] & 0xf) + 87);
			} else {
				bgs[1] = (char) ((messageDigest[bg] & 0xf) + 48);
			}
			md5String += bgs[1];
		}
		return md5String;
	}

	public static byte[] md5Bytes(String key) throws CloneNotSupportedException {
		if (key == null || "".equals(key)) {
			return new byte[0];
		}
		MessageDigest digest;
		try {
			digest = (MessageDigest) MessageDigest.getInstance("MD5").clone();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("System doesn't support MD5 algorithm.");
		}
		synchronized (digest) {
			digest.update(key.getBytes());
			return digest.digest();
		}
	}

}
