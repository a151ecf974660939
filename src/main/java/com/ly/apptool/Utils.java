/*
 * Shared debounce check that rejects a tap arriving within one second of the previous one.
 */
package com.ly.apptool;

import android.os.SystemClock;

/**
 * 通用工具
 */
public class Utils {
	/** 两次点击的最小间隔 */
	private static final long CLICK_INTERVAL = 1000;
	/** 上次点击时间，初值保证第一次点击有效 */
	private static long lastClickTime = -CLICK_INTERVAL;

	/**
	 * @return true 表示距上次点击不足 1 秒（重复点击，应忽略）
	 */
	public static boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		long delta = time - lastClickTime;
		// The time is updated even for rejected taps, so tapping every 0.5 s keeps being rejected.
		lastClickTime = time;
		return delta >= 0 && delta < CLICK_INTERVAL;
	}
}
