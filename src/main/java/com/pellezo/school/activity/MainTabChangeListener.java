/*
 * Reacts to each tab switch in MainActivity. It records the tab tag, hides the feed refresh button
 * and closes the soft keyboard. On "tab2" with the red dot showing, it hides the dot and persists
 * that it was seen; on "tab1" it shows the refresh button again. The button is looked up once and
 * cached on the activity, so later switches reuse it.
 */
package com.pellezo.school.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TabHost;

import com.pellezo.school.R;
import com.pellezo.school.util.PrefsUtil;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabid) {
        activity.currentTabTag = tabid;
        // The button is hidden on every switch, so any tab other than "tab1" leaves it hidden.
        if(activity.feedRefreshButton != null) {
            activity.feedRefreshButton.setVisibility(View.GONE);
        } else {
            activity.feedRefreshButton = (Button)activity.getActivity2().findViewById(R.id.act_main_feed_re_btn);
            activity.feedRefreshButton.setVisibility(View.GONE);
        }

        // The token comes from the tab host, so the keyboard closes whichever field in that window
        // held it.
        InputMethodManager miss = (InputMethodManager)activity.getActivity2().getSystemService("input_method");
        miss.hideSoftInputFromWindow(activity.tabHost.getWindowToken(), 0);
        // The dot is cleared only when it is actually visible. The two preference writes are
        // followed by commit() so both are stored together.
        if(tabid.equals("tab2") && activity.pointView.getVisibility() == View.VISIBLE) {
            activity.pointView.setVisibility(View.GONE);
            PrefsUtil.put("redpoint_my", "0");
            PrefsUtil.put(activity.userId, "message_tab_has_new", false);
            PrefsUtil.commit();
        } else if(tabid.equals("tab1") && activity.feedRefreshButton != null) {
            activity.feedRefreshButton.setVisibility(View.VISIBLE);
        }

    }
}
