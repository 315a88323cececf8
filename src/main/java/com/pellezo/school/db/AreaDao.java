/*
 * Reads Area rows from the area table through the content provider, returning either the children
 * of a named parent or the top-level entries. Each row's areaLetter, name and parentName columns
 * are mapped into an Area. Both methods return an empty list when the query yields no cursor.
 */
package com.pellezo.school.db;

import android.content.Context;
import android.database.Cursor;

import com.pellezo.school.model.entity.Area;

import java.util.ArrayList;

public final class AreaDao {

	public static ArrayList<Area> getAreasByParent(Context context,
			String parentName) {
		ArrayList<Area> areas = new ArrayList<Area>();
		String whereclause = "parentName=?";
		// String.valueOf turns a null parent into the text "null", which is then matched
		// literally.
		String[] whereArgs = new String[] { String.valueOf(parentName) };
		Cursor cursor = context.getContentResolver().query(
				JwProvider.AREA_URI, null, whereclause, whereArgs, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				areas.add(cursorToArea(cursor));
			}
			cursor.close();
		}

		return areas;

	}

	public static ArrayList<Area> getTopLevelAreas(Context context) {

		ArrayList<Area> areas = new ArrayList<Area>();
		// Top-level areas are the rows whose parentName is the string '-1'.
		String whereclause = "parentName=\'-1\'";
		Cursor cursor = context.getContentResolver().query(
				JwProvider.AREA_URI, null, whereclause, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				areas.add(cursorToArea(cursor));
			}
			cursor.close();
		}
		return areas;

	}

	private static Area cursorToArea(Cursor cursor) {

		Area area = new Area();
		area.setLetter(cursor.getString(cursor.getColumnIndex("areaLetter")));
		area.setName(cursor.getString(cursor.getColumnIndex("name")));
		area.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
		return area;

	}

}
