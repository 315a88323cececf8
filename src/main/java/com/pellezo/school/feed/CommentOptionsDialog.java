/*
 * Base for feed option dialogs. show builds an alert from the subclass's getItems labels and
 * registers this object as the click listener, so the subclass's onClick receives the chosen
 * index. The class also offers shared actions to open the feed's detail screen and to start a
 * forward.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.activity.feed.FeedForwardActivity;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

public abstract class CommentOptionsDialog extends FeedActionMenu implements DialogInterface.OnClickListener {
    Activity activity;
    JwAlertDialog alertDialog;
    Feed feed;
    
    public CommentOptionsDialog(Activity activity, Feed feed) {
        this.activity = activity;
        this.feed = feed;
    }
    
    public final void show() {
        // The shown dialog is kept in alertDialog, so show must run before anything reads that
        // field.
        alertDialog = new AlertDialogBuilder(this.activity).setTitle("请选择需要的操作")
                .setItems(getItems(), this).show();
    }
    
    public final void openDetail() {
        // The value 22 is passed on to FeedDetailActivity.startWithFeed unchanged.
        FeedDetailActivity.startWithFeed(this.activity, this.feed, 22);
    }
    
    public final void forwardFeed() {
        Intent intent = new Intent(activity, FeedForwardActivity.class);
        // The feed is passed as a Parcelable. The result returns to the activity's
        // onActivityResult with request code 16.
        intent.putExtra(FeedForwardActivity.EXTRA_TARGET_FEED, (Parcelable) this.feed);
        this.activity.startActivityForResult(intent, 16);
    }
}
