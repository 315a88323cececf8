/*
 * Carries one feed banner between the server's JSON and the local table. parserFeedFromJson turns
 * a JSON array into Banner objects. getContentValue turns one banner into a row tagged with the
 * logged-in user's id.
 */
package com.pellezo.school.model.entity;

import android.content.ContentValues;

import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态页顶部的横幅。字段名与服务器的键和 tb_feed_banner 的列同名；expire_time 形如
 * "yyyy-MM-dd hh:mm:ss.SSS"。
 */
public class Banner {

	public String banner_id;
	public String imageurl;
	public String linkurl;
	public String school_d;
	public String expire_time;

	/** 一行 tb_feed_banner，属于当前登录用户 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		// Tags the row with the stored login id; if none is stored, the row gets an empty userId.
		cv.put("userId", PrefsUtil.getString("userId", ""));
		cv.put("banner_id", banner_id);
		cv.put("imageurl", imageurl);
		cv.put("linkurl", linkurl);
		cv.put("school_d", school_d);
		cv.put("expire_time", expire_time);
		return cv;
	}

	/** 不是对象的项跳过 */
	public static List<Banner> parserFeedFromJson(JSONArray array) {
		List<Banner> banners = new ArrayList<Banner>();
		// optString yields "" for missing keys, so parsed fields are never null, unlike fields on
		// a Banner built by hand.
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				Banner banner = new Banner();
				banner.banner_id = json.optString("banner_id");
				banner.imageurl = json.optString("imageurl");
				banner.linkurl = json.optString("linkurl");
				banner.school_d = json.optString("school_d");
				banner.expire_time = json.optString("expire_time");
				banners.add(banner);
			}
		}
		return banners;
	}

	@Override
	public String toString() {
		// school_d is left out of this text.
		return "Banner [banner_id=" + banner_id + ", imageurl=" + imageurl + ", linkurl=" + linkurl
				+ ", expire_time=" + expire_time + "]";
	}
}
