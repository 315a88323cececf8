// Stand-in for Umeng's MobclickAgent under its shortened package; records nothing.
package com.c.a;

public final class MobclickAgent extends com.umeng.analytics.MobclickAgent {
}
