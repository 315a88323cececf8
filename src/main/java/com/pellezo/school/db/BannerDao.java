/*
 * Stores and loads feed banners through the content provider's feed_banner URI. bulkInsertBanners
 * converts each banner to ContentValues and submits them in one bulkInsert. getBannersByUser reads
 * every row for a user back into Banner objects, field by field.
 */
package com.pellezo.school.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pellezo.school.model.entity.Banner;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class BannerDao {
	
	public static int bulkInsertBanners(Context context, List<Banner> banners) {
		int res = 0;
		// Null or empty input returns 0 without touching the provider.
		if (banners != null && !banners.isEmpty()) {
			ContentValues[] values = new ContentValues[banners.size()];
			for (int i = 0; i < banners.size(); i++) {
				values[i] = banners.get(i).getContentValue();
			}
			try {
				// The returned count covers only rows inserted without an _id; rows carrying an
				// _id of 0 or more are updated by the provider and not counted. Any exception is
				// logged and yields 0.
				res = context.getContentResolver().bulkInsert(
						JwProvider.FEED_BANNER_URI, values);
			} catch (Exception e) {
				Logger.debugWithTag("bulkInsertBanner", e.getMessage());
			}
		}
		
		return res;
	}
	
	public static ArrayList<Banner> getBannersByUser(Context context, String userId) {

		ArrayList<Banner> banners = new ArrayList<Banner>();
		String whereclause = "userId =?";
		String[] whereArgs = new String[] { String.valueOf(userId) };
		Cursor cursor = context.getContentResolver().query(JwProvider.FEED_BANNER_URI, null, whereclause, whereArgs, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				Banner banner = new Banner();
				if (cursor != null) {

					banner.banner_id = cursor.getString(cursor.getColumnIndex("banner_id"));
					banner.imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));
					banner.linkurl = cursor.getString(cursor.getColumnIndex("linkurl"));
					banner.expire_time = cursor.getString(cursor.getColumnIndex("expire_time"));
					banner.school_d = cursor.getString(cursor.getColumnIndex("school_d"));

				}

				banners.add(banner);
				
			}
			cursor.close();
		}

		return banners;

	}


}
