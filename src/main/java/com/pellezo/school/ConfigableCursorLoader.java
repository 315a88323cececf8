/*
 * Runs a ContentResolver query from the configured uri, selection, arguments and sort order on a
 * background thread and owns the resulting cursor. A newer result closes the previous one, results
 * that arrive after reset or cancellation are closed, and reset closes the one held. While
 * observing is on, each loaded cursor registers contentObserver so data changes trigger a reload;
 * stopContentObserving turns that off.
 */
package com.pellezo.school;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;

/**
 * 
 * Simplified CursorLoader. Also support unbind a {@code ContentObserver}
 *
 */
public class ConfigableCursorLoader extends AsyncTaskLoader<Cursor> {
    Uri uri;
    String[] projection;
    String selection;
    String[] selectionArgs;
    String sortOrder;
    Cursor cursor;
    boolean observeChanges = true;

    public ConfigableCursorLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor c = getContext().getContentResolver().query(uri, projection,
                selection, selectionArgs, sortOrder);
        if (c != null) {
            // getCount makes the query run here, off the main thread, rather than on first access
            // after delivery.
            c.getCount();
            if (observeChanges) {
                // Checked on each load, so once stopContentObserving has cleared the flag, later
                // cursors are not registered.
                c.registerContentObserver(contentObserver);
            }
        }
        return c;
    }

    @Override
    public void deliverResult(Cursor data) {
        deliverCursor(data);
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    private void deliverCursor(Cursor data) {
        // After reset nobody receives results, so the cursor is closed instead of kept.
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }

        Cursor old = cursor;
        cursor = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old cursor is closed only after the new one is handed on, and not when
        // onStartLoading redelivers the same cursor, which would close the data in use.
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    /**
     * Closes the current cursor and drops the reference to it.
     */
    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverCursor(cursor);
        }

        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * ForceLoadContentObserver calls onContentChanged, which reloads at once when started or marks
     * the change for the next start.
     */
    final ForceLoadContentObserver contentObserver = new ForceLoadContentObserver();

    /**
     * Tell loader to stop monitoring database changes.
     * 
     * @param pause unused
     */
    public final void stopContentObserving(boolean pause) {
        observeChanges = false;
        if (cursor != null && !cursor.isClosed()) {
            cursor.unregisterContentObserver(contentObserver);
        }
    }

    public final void setUri(Uri u) {
        uri = u;
    }

    public final void setSelection(String s) {
        selection = s;
    }

    public final void setSelectionArgs(String[] a) {
        selectionArgs = a;
    }

    public final void setSortOrder(String s) {
        sortOrder = s;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer,
            String[] args) {
        // Appends the query fields and the held cursor after the base loader state, each line
        // starting with prefix.
        super.dump(prefix, fd, writer, args);
        writer.print(prefix);
        writer.print("mUri=");
        writer.println(uri);
        writer.print(prefix);
        writer.print("mProjection=");
        writer.println(Arrays.toString(projection));
        writer.print(prefix);
        writer.print("mSelection=");
        writer.println(selection);
        writer.print(prefix);
        writer.print("mSelectionArgs=");
        writer.println(Arrays.toString(selectionArgs));
        writer.print(prefix);
        writer.print("mSortOrder=");
        writer.println(sortOrder);
        writer.print(prefix);
        writer.print("mCursor=");
        writer.println(cursor);
    }
}
