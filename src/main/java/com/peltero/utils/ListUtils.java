/*
 * Null-tolerant size and emptiness checks for lists and arrays; null always counts as empty or
 * size 0.
 */
package com.peltero.utils;

import java.util.List;

/**
 * ListUtils 工具类
 */
public class ListUtils {

	/**
	 * Throwing here stops any instance, even one made through reflection.
	 */
	private ListUtils() {
		/** 操作不能被执行 **/
		throw new AssertionError();
	}

	/**
	 * 获取List的长度
	 * 
	 * @param list
	 */
	public static <V> int getSize(List<V> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * list是否为null或空值
	 */
	public static <V> boolean isEmpty(List<V> list) {
		return (list == null || list.size() == 0);
	}

	/**
	 * 数组是否为null或空值
	 */
	public static boolean isEmpty(int[] list) {
		return (list == null || list.length == 0);
	}

	/**
	 * 数组是否为null或空值
	 */
	public static boolean isEmpty(String[] list) {
		// A String array counts as empty when its first element is null, even if later elements
		// are not null.
		return (list == null || list.length == 0 || list[0] == null);
	}
}
