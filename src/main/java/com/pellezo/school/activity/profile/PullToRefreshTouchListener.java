/*
 * Tracks a pull-down gesture on the profile list and moves refreshLayout to follow the finger.
 * refreshState is 2 when idle, 1 while pulling short of the threshold and 0 once pulled far enough
 * to release. A drag starts only when listView and headerView report the same window y. On
 * ACTION_UP the state returns to 2 and the margins reset, with a different debug log for each
 * earlier state.
 */
package com.pellezo.school.activity.profile;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ScreenMetrics;

final class PullToRefreshTouchListener implements View.OnTouchListener {

    private boolean dragging;

    final BaseProfileFragment fragment;

    /**
     * This is 25 dip converted by ScreenMetrics.dipToPx. It is compared against half the finger
     * travel, so the finger must move twice this distance to reach state 0.
     */
    private int pullThreshold;

    private int refreshState;

    /**
     * Y of the touch, relative to the view, at the moment dragging began; every travel distance
     * below is measured from it.
     */
    private int touchStartY;

    PullToRefreshTouchListener(BaseProfileFragment baseProfileFragment) {
        fragment = baseProfileFragment;
        refreshState = 2;
        pullThreshold = (int) ScreenMetrics.dipToPx(fragment.getActivity(), 25.0f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_UP: {
                if (refreshState == 1) { // if less pull down
                    Logger.debug("Pull_To_Refresh");
                    refreshState = 2;
                } else if (refreshState == 0) {
                    Logger.debug("RELEASE_TO_REFRESH");
                    refreshState = 2;
                }

                final RelativeLayout.LayoutParams refreshParam = (RelativeLayout.LayoutParams) fragment.refreshLayout
                        .getLayoutParams();
                // The margins are reset on every UP whatever the state, so the layout snaps back.
                refreshParam.setMargins(0, 0, 0, 0);
                fragment.refreshLayout.setLayoutParams(refreshParam);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                final int[] listLocation = new int[2];
                fragment.listView.getLocationInWindow(listLocation);
                final int listY = listLocation[1];
                fragment.headerView.getLocationInWindow(listLocation);
                // Dragging starts only while the list top and header top coincide in window
                // coordinates; the flag keeps the first start point until UP clears it.
                if (listY - listLocation[1] == 0 && !dragging) {
                    dragging = true;
                    touchStartY = (int) event.getY();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int currentY = (int) event.getY();
                final int[] listLocation = new int[2];
                fragment.listView.getLocationInWindow(listLocation);
                final int listY = listLocation[1];
                fragment.headerView.getLocationInWindow(listLocation);
                // A drag can also begin in the middle of a move once that position is reached,
                // taking the current y as the start so travel counts from there.
                if (listY - listLocation[1] == 0 && !dragging) {
                    dragging = true;
                    touchStartY = currentY;
                }
                // if scroll up or down
                if (dragging) {
                    // For example, if pullThreshold is 50 px, a travel of 60 gives 60/2 = 30,
                    // which is below 50, so state 0 drops back to 1. A travel of 0 or less returns
                    // it to 2.
                    if (refreshState == 0) { // if has scroll release to refresh
                        // and less pull up to normal
                        if ((currentY - touchStartY) / 2 < pullThreshold
                                && currentY - touchStartY > 0) {
                            refreshState = 1;
                        } else if (currentY - touchStartY <= 0) {
                            refreshState = 2;
                        }

                    } else if (refreshState == 1) { // if has pull down to
                                                    // update
                        // and even so much as to release the update
                        if ((currentY - touchStartY) / 2 >= pullThreshold) {
                            refreshState = 0;
                        } else if (currentY - touchStartY <= 0) {
                            refreshState = 2;
                        }
                    }
                    // no scroll
                    if (refreshState == 2) {
                        if (currentY - touchStartY > 0) {
                            refreshState = 1;
                        }
                    }

                    // This is a quarter of the travel: a travel of 60 gives 60/2/2 = 15 px of top
                    // and bottom margin. Integer division truncates, so travel under 4 px gives 0.
                    final int marginTop = (currentY - touchStartY) / 2 / 2;
                    if (refreshState == 1) { // scroll to update
                        final RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) fragment.refreshLayout
                                .getLayoutParams();
                        layoutParam.setMargins(0, marginTop, 0, marginTop);
                        fragment.refreshLayout.setLayoutParams(layoutParam);
                    } else if (refreshState == 0) {
                        // more scroll release to update
                        final RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) fragment.refreshLayout
                                .getLayoutParams();
                        layoutParam.setMargins(0, marginTop, 0, marginTop);
                        fragment.refreshLayout.setLayoutParams(layoutParam);
                    }
                    // Returning true consumes the move so the list does not scroll while being
                    // pulled down. Idle or upward moves return false and scroll normally.
                    if (refreshState != 2 && currentY - touchStartY > 0) {
                        // no further to call
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
