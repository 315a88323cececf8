/*
 * Runs a school search against the local content provider and reports the outcome through the
 * activity. With non-empty searchText it clears searchResults, queries SCHOOL_URI for rows whose
 * name, nameHead or namePinyin contains the text, and fills the list with SchoolBaseInfo objects.
 * It then shows the no-result state or sends message 11. Empty text sends message 10 instead.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.school.db.JwProvider;
import com.pellezo.school.model.entity.SchoolBaseInfo;

import java.util.ArrayList;

final class SchoolSearchRunnable implements Runnable {

    final SelectSchoolActivity activity;

    SchoolSearchRunnable(SelectSchoolActivity selectSchoolActivity) {
        this.activity = selectSchoolActivity;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(activity.searchText)) {
            Context context = activity.context;
            String keyword = activity.searchText;
            ArrayList list = activity.searchResults;
            list.clear();
            String[] projection = {"schoolId", "name"};
            String selection = "name like ? or nameHead like ? or namePinyin like ?";
            // For example, searchText "ab" gives "%ab%", a substring match in each of the three
            // columns. The value is bound as an argument, but any % or _ it contains still acts as
            // a LIKE wildcard.
            String pattern = "%" + keyword + "%";
            Cursor cursor = context.getContentResolver().query(JwProvider.SCHOOL_URI, projection, selection,
                    new String[] {pattern, pattern, pattern}, null);
            // A null cursor leaves the list empty, which leads to the no-result path.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SchoolBaseInfo info = new SchoolBaseInfo();
                    // Column indexes follow the projection order: 0 is schoolId and 1 is name.
                    info.setId(cursor.getInt(0));
                    info.setName(cursor.getString(1));
                    list.add(info);
                }
                cursor.close();
            }

            if (activity.searchResults == null || activity.searchResults.isEmpty()) {
                // nothing got
               SelectSchoolActivity.showNoResults(activity);
            } else {
                // The result is sent through the handler so the view changes run on the handler's
                // thread.
                activity.handler.sendEmptyMessage(11);
            }
        } else {
            activity.handler.sendEmptyMessage(10);
        }
    }
}
