/*
 * Loads the native library named by the lower-cased simple class name, "mtsoutil", when the class
 * is first initialized.
 */
package com.peltero.utils;

public class MtSoUtil {
	
	private static final String LIBNAME = MtSoUtil.class.getSimpleName().toLowerCase();
	
	static {
		System.loadLibrary(LIBNAME);
	}
	
	public static native String mA(String input);
	
	public static native String mB(String input);
}
