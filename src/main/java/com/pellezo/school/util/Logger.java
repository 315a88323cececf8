package com.pellezo.school.util;

import android.util.Log;

public final class Logger {

	private static String tag = "campus-app";
	/**
	 * Messages below this level are dropped. Levels follow android.util.Log ordering: VERBOSE <
	 * DEBUG < INFO < WARN < ERROR.
	 */
	public static int minLevel = Log.DEBUG;

	/**
	 * Error logger.
	 * 
	 * @param message
	 *            the message text to display
	 */
	public static void error(String message) {
		logToTag(message, Log.ERROR);
	}

	/**
	 * Debug logger.
	 * 
	 * @param message
	 *            the message text to display
	 */
	public static void debug(String message) {
		logToTag(message, Log.DEBUG);
	}

	/**
	 * Info logger.
	 * 
	 * @param message
	 *            the message text to display
	 */
	public static void info(String message) {
		logToTag(message, Log.INFO);
	}

	/**
	 * Verbose logger.
	 * 
	 * @param message
	 *            the message text to display
	 */
	public static void verbose(String message) {
		logToTag(message, Log.VERBOSE);
	}

	/**
	 * Error logger.
	 * 
	 * @param tag
	 *            the tag to use
	 * @param message
	 *            the message text to display
	 */
	public static void errorWithTag(String tag, String message) {
		logMessage(tag, message, Log.ERROR);
	}

	/**
	 * Debug logger.
	 * 
	 * @param tag
	 *            the tag to use
	 * @param message
	 *            the message text to display
	 */
	public static void debugWithTag(String tag, String message) {
		logMessage(tag, message, Log.DEBUG);
	}

	/**
	 * Logs at WARN level.
	 * 
	 * @param tag
	 *            the tag to use
	 * @param message
	 *            the message text to display
	 */
	public static void infoWithTag(String tag, String message) {
		logMessage(tag, message, Log.WARN);
	}

	/**
	 * Logs at INFO level.
	 * 
	 * @param tag
	 *            the tag to use
	 * @param message
	 *            the message text to display
	 */
	public static void verboseWithTag(String tag, String message) {
		logMessage(tag, message, Log.INFO);
	}

	private static void logToTag(String message, int type) {
		logMessage(tag, message, type);
	}

	private static void logMessage(String tag, String message, int type) {
		if (type < minLevel) {
			return;
		}
		if (DebugReceiver.isDebug) {
			// Frame 3 is the caller when entered through error/debug/info/verbose: logMessage,
			// logToTag, the public method, then the caller. Through the WithTag methods it is frame 2.
			StackTraceElement[] elements = new Throwable().getStackTrace();
			try {
				StackTraceElement element = elements["logToTag".equals(elements[1].getMethodName()) ? 3 : 2];
				// Appends "----File:line:method()"; the file name is cut at its first dot, e.g.
				// "Foo.java" becomes "Foo".
				Log.println(type, tag, String.valueOf(message).concat("----").concat(
						element.getFileName().split("\\.")[0]).concat(":")
						.concat(element.getLineNumber() + "").concat(":")
						.concat(element.getMethodName()).concat("()"));
			} catch (Exception e) {
				// Plain message if the frame is missing or has no file name.
				Log.println(type, tag, message);
			}
		} else {
			Log.println(type, tag, message);
		}
	}

	public static void debugThrowable(String tag, String message, Throwable tr) {
		// Logged only when DEBUG passes minLevel and debug mode is on.
		if (minLevel > Log.DEBUG) {
			return;
		}
		if (DebugReceiver.isDebug) {
			Log.d(tag, message, tr);
		}

	}
}
