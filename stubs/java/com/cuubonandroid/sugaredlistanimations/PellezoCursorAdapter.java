// Stand-in for sugaredlistanimations' cursor adapter base: a plain CursorAdapter (no list animations) that
// binds each row through a(view, cursor). A cursor comes later through changeCursor.
package com.cuubonandroid.sugaredlistanimations;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CursorAdapter;

public abstract class PellezoCursorAdapter extends CursorAdapter {
	protected PellezoCursorAdapter() {
		super(null, null, 0);
	}

	protected abstract void a(View view, Cursor cursor);

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		a(view, cursor);
	}
}
