/*
 * Wraps android.util.Log behind one static switch and one static tag that every call shares.
 * Logging stays off until setEnabled(true) is called, and every method drops its message while it
 * is off. A tag set through setTag applies to all later calls except the two WithTag variants,
 * which take their own tag on each call.
 */
package com.evnevik.player.module.util;

import android.util.Log;

/**
 * log工具。可直接使用，不必传tag.
 * 
 * 
 */
public class Logger {
	/** log 标签 */
	private static String tag = "YtVideo";
	/**
	 * Starts false and is only ever assigned primitives through setEnabled, so unboxing it never
	 * meets null.
	 */
	private static Boolean enabled = false;

	public static String getTag() {
		return tag;
	}

	public static void setTag(String tag) {
		Logger.tag = tag;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabledSet) {
		enabled = enabledSet;
	}

	public static void info(String content) {
		if (enabled) {
			Log.i(tag, content);
		}
	}

	public static enum LogLevel {
		INFO, WARN, ERROR;
	}

	/**
	 * With logging on, a null level throws NullPointerException at the switch; with logging off,
	 * the method returns before the level is read.
	 */
	public static void log(LogLevel type, String content) {
		if (!enabled)
			return;
		switch (type) {
		case INFO:
			Log.i(tag, content);
			break;
		case WARN:
			Log.w(tag, content);
			break;
		case ERROR:
			Log.e(tag, content);
			break;
		}
	}

	public static void logInfo(String content) {
		if (enabled) {
			Log.i(tag, content);
		}
	}

	public static void infoWithTag(String tag,String content) {
		if (enabled) {
			Log.i(tag, content);
		}
	}

	public static void debug(String content) {
		if (enabled) {
			Log.d(tag, content);
		}
	}

	public static void warn(String content) {
		if (enabled) {
			Log.w(tag, content);
		}
	}
	public static void error(String content) {
		if (enabled) {
			Log.e(tag, content);
		}
	}

	public static void errorWithTag(String tag, String content) {
		if (enabled) {
			Log.e(tag, content);
		}
	}
}
