/*
 * Keeps the industry tree in a two-level table behind JwProvider.INDUSTRY_URI and reads it back
 * one level at a time. insertIndustries fills the table once from JSON. loadTopIndustries selects
 * rows whose parentId is '-1', and loadChildIndustries selects rows by a parent's id.
 */
package com.pellezo.school.db;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.school.model.entity.Industry;

import java.util.ArrayList;

public final class IndustryDao {

	/**
	 * Returns an empty list, never null, when the query gives no cursor or matches nothing.
	 */
	public static ArrayList<Industry> loadChildIndustries(Context context,String parentId){

		String selection = "parentId=?";
		String[] selectionArgs = {String.valueOf(parentId)};
		ArrayList<Industry> list = new ArrayList<Industry>();
		Cursor cursor = context.getContentResolver().query(JwProvider.INDUSTRY_URI, null,
				selection, selectionArgs, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(readIndustry(cursor));
			}
			cursor.close();
		}

		return list;
	}

	public static ArrayList<Industry> loadTopIndustries(Context context){

		ArrayList<Industry> list = new ArrayList<Industry>();
		Cursor cursor = context.getContentResolver().query(JwProvider.INDUSTRY_URI, null,
				"parentId='-1'", null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(readIndustry(cursor));
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * Writes the industry list (JWIndustry: top industries with their subCategoryList) while the
	 * table is empty. Top industries get parentId '-1', each sub-industry its industry's id.
	 */
	public static synchronized void insertIndustries(Context ctx, String json) {
		// Returns without writing when json is null or the table already has rows, so repeated
		// calls add no duplicates; synchronized stops two concurrent calls from both finding the
		// table empty.
		if (json == null || !SchoolDao.isEmptyTable(ctx, JwProvider.INDUSTRY_URI)) {
			return;
		}
		JSONArray tops = JSON.parseArray(json);
		for (int i = 0; i < tops.size(); i++) {
			JSONObject top = tops.getJSONObject(i);
			Industry one = new Industry();
			one.setId(top.getString("industryID"));
			one.setName(top.getString("name"));
			one.setParentId("-1");
			// Rows are inserted one by one, so if a call stops partway, the rows written so far
			// remain and later calls find the table non-empty.
			ctx.getContentResolver().insert(JwProvider.INDUSTRY_URI, one.getContentValue());
			JSONArray subs = top.getJSONArray("subCategoryList");
			for (int j = 0; j < subs.size(); j++) {
				Industry two = new Industry();
				two.setId(subs.getJSONObject(j).getString("industrySubID"));
				two.setName(subs.getJSONObject(j).getString("name"));
				two.setParentId(one.getId());
				ctx.getContentResolver().insert(JwProvider.INDUSTRY_URI, two.getContentValue());
			}
		}
	}

	/**
	 * Reads the industryId, name and parentId columns of the current row.
	 */
	private static Industry readIndustry(Cursor cursor) {
		Industry i = new Industry();
		i.setId(cursor.getString(cursor.getColumnIndex("industryId")));
		i.setName(cursor.getString(cursor.getColumnIndex("name")));
		i.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
		return i;
	}

}
