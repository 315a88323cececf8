/*
 * Switches SelectSchoolActivity between its normal view and its search results on the handler's
 * thread, driven by messages from SchoolSearchRunnable. Message 10 hides the search list and the
 * empty layout and shows the main layout. Message 11 hides the main and empty layouts, shows the
 * search list and scrolls it to the top. Other codes are ignored.
 */
package com.pellezo.school.activity.profile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pellezo.school.adapter.SchoolSearchAdapter;

final class SchoolHandler extends Handler {

    final SelectSchoolActivity activity;

    SchoolHandler(SelectSchoolActivity selectSchoolActivity) {
        this.activity = selectSchoolActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // These codes must match the ones SchoolSearchRunnable sends.
        switch (msg.what) {
            case 10: {
                activity.searchList.setVisibility(View.GONE);
                activity.mainLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                if (activity.searchAdapter != null) {

                    activity.searchAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 11: {
                activity.mainLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.GONE);
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                } else {
                    // With no adapter yet, one is built over the same searchResults list that the
                    // runnable refills, so later results need only a notify.
                    activity.searchAdapter = new SchoolSearchAdapter(activity.context,
                            activity.searchResults);
                }
                activity.searchList.setVisibility(View.VISIBLE);
                activity.searchList.setSelection(0);
                break;
            }

            default:
                break;
        }

        super.handleMessage(msg);
    }
}
