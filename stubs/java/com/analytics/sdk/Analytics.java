// Stand-in for the Umeng-style analytics switch (like MobclickAgent.openActivityDurationTrack); records nothing.
package com.analytics.sdk;

public final class Analytics {
	public static void setReportEnabled(boolean enabled) {
	}
}
