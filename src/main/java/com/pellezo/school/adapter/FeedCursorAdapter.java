/*
 * Adapts feed rows from a database cursor for a list: view creation and binding are passed to a
 * FeedListAdapter by the cursor's current position, and getItem turns a row into a feed object
 * through FeedDao. The feedRenderer field has to be set before the list asks for any view.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.cuubonandroid.sugaredlistanimations.PellezoCursorAdapter;
import com.pellezo.school.activity.feed.FeedListAdapter;
import com.pellezo.school.activity.feed.FeedType;
import com.pellezo.school.activity.feed.FeedTypeUtil;
import com.pellezo.school.db.FeedDao;

public class FeedCursorAdapter extends PellezoCursorAdapter {

	FeedListAdapter feedRenderer;

	@Override
	public Object getItem(int position) {
		Cursor cursor = (Cursor) super.getItem(position);
		return FeedDao.cursorToFeed(cursor);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
	}

	/**
	 * Binds by the cursor's position only; the renderer looks up the row itself.
	 */
	@Override
	protected final void a(View view, Cursor cursor) {
		feedRenderer.bindView(view, cursor.getPosition());
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return feedRenderer.createView(cursor.getPosition());
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = getCursor();
		// Moves the shared cursor as a side effect; the type comes from the row's "type" column
		// and maps into the FeedType range.
		cursor.moveToPosition(position);
		return FeedTypeUtil.toViewType(cursor.getInt(cursor.getColumnIndex("type")));
	}

	@Override
	public int getViewTypeCount() {
		return FeedType.values().length;
	}
}
