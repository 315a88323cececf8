/*
 * Handles a tap on one row's checkbox in the follow picker, toggling that user in or out of the
 * activity's shared selection. It works directly on the activity's selectedUsers, selectedIds and
 * both adapters. Selecting adds the user and ticks the box, capped at ten picks. Deselecting
 * clears the box and drops the user from the strip. After either change it resizes the
 * selected-user strip, posts a scroll of that strip, and refreshes the list and the finish button.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;

class SelectMyFollowActivity$onCheckBoxClick
        implements View.OnClickListener {
    final SelectMyFollowActivity activity;


    public SelectMyFollowActivity$onCheckBoxClick(SelectMyFollowActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The clicked row's tag must hold its BaseUser, and the user's targetId is the key checked
        // against selectedIds.
        BaseUser user = (BaseUser) view.getTag();
        boolean alreadySelected;
        if (activity.selectedIds.contains(user.getTargetId())) {
            alreadySelected = true;
        } else {
            alreadySelected = false;
        }
        if (!alreadySelected) {

            // The cap is checked before adding, so an eleventh pick only shows a toast and leaves
            // the selection, checkbox and strip untouched.
            if (activity.selectedUsers.size() >= 10) {
                ToastUtil.postToast((Context) activity, activity.getString(R.string.select_myfollow_10), 0);
                return;
            }
            activity.selectedUsers.add(user);
            activity.selectedIds.add(user.getTargetId());
            activity.selectedAdapter.notifyDataSetChanged();
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
            activity.selectedAdapter.removeUser(user);
            activity.selectedIds.remove(user.getTargetId());
        }

        // The strip is resized first so the posted scroll runnables measure the new width.
        activity.updateGalleryLayout();
        if (!alreadySelected) {
            // After adding, a count of exactly 4 picks a scroll that depends on a screen width of
            // at most 480. Counts above 4 scroll the box right. After removal, the strip scrolls
            // left only while more than 2 remain.
            if (activity.selectedAdapter.getCount() == 4) {
                if (ScreenMetrics.getInstance(activity).getScreenWidth() <= 480) {
                    Handler handler = new Handler();
                    handler.postDelayed(new ScrollRightRunnable(this), 0L);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new ScrollPartialRunnable(this), 0L);
                }
            } else if (activity.selectedAdapter.getCount() > 4) {
                Handler handler = new Handler();
                handler.postDelayed(new ScrollRightBoxRunnable(this), 0L);
            }
        } else if (activity.selectedAdapter.getCount() > 2) {
            Handler handler = new Handler();
            handler.postDelayed(new ScrollLeftBoxRunnable(this), 0L);
        }
        activity.contactAdapter.notifyDataSetChanged();
        // The label gets the count in brackets, for example the finish text plus "(3)" for three
        // picks, or no suffix at zero. The button is disabled at zero.
        activity.sureButton.setText(activity.getString(R.string.btn_finished) + (activity.selectedAdapter.getCount() != 0 ? "(" + activity.selectedAdapter.getCount() + ")" : ""));
        if (activity.selectedAdapter.getCount() == 0) {
            activity.sureButton.setEnabled(false);
        } else {
            activity.sureButton.setEnabled(true);
        }
    }

    private CheckBox checkBox;
}
