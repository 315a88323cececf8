// Stand-in for the Umeng-style analytics agent (same calls as MobclickAgent); records nothing.
package com.analytics.agent;

public final class Analytics extends com.umeng.analytics.MobclickAgent {
}
