package com.pellezo.school.db;

import android.content.Context;
import android.database.Cursor;

import com.pellezo.school.model.entity.Industry;

import java.util.ArrayList;

/**
 * Reads the industry tree from JwProvider.INDUSTRY_URI. Each row names its parent through
 * parentId.
 */
public final class IndustryDao {

	/**
	 * Never returns null. A missing cursor gives an empty list. String.valueOf turns a null
	 * parentId into the text "null".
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

	/**
	 * Top-level industries are the ones whose parentId is the text '-1'.
	 */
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

	private static Industry readIndustry(Cursor cursor) {
		Industry i = new Industry();
		i.setId(cursor.getString(cursor.getColumnIndex("industryId")));
		i.setName(cursor.getString(cursor.getColumnIndex("name")));
		i.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
		return i;
	}

}
