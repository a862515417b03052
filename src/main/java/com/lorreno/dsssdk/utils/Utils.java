/*
 * Small static helpers for the player SDK: a null test and a random play ID that is never 0.
 */
package com.lorreno.dsssdk.utils;

import java.util.UUID;

public class Utils {
	public static boolean checkNULL(Object object) {
		return object == null;
	}

	/**
	 * 生成一次播放的ID，不会为0（0表示没有在播放）
	 */
	public static long generateUUID() {
		long uuid;
		do {
			uuid = UUID.randomUUID().getMostSignificantBits();
		} while (uuid == 0);
		return uuid;
	}
}
