package com.pellezo.school.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns debug output on or off at run time from a broadcast with boolean extras "debug" (log
 * caller positions) and "debug_net" (HTTP logging). All flags are off until such a broadcast.
 */
public class DebugReceiver extends BroadcastReceiver {
	public static boolean isDebug = false;
	public static boolean isDebugNet = false;
	// Either flag on; DatabaseHelper reads it once, when it loads.
	public static boolean debugEnabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		isDebug = intent.getBooleanExtra("debug", isDebug);
		isDebugNet = intent.getBooleanExtra("debug_net", isDebugNet);
		debugEnabled = isDebug || isDebugNet;
	}
}
