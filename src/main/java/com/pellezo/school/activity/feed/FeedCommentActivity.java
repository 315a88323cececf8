/*
 * Lets the user write a text comment on one feed item passed in the launching intent and sends it
 * through FeedApi.addComment. The activity listens to its own widgets: typing updates the word
 * counter, and clicks go to back, send or the mention picker. Picked users return through
 * onActivityResult under request code 19 and are inserted into the text as mentions. Leaving with
 * unsent text asks for confirmation through managed dialog 1, and a static helper shows a notice
 * when the feed has been deleted.
 */
package com.pellezo.school.activity.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.pellezo.net.FeedApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.MyEditText;

public class FeedCommentActivity extends BaseActivity implements TextWatcher, OnClickListener, OnCheckedChangeListener {

    private Button backButton;
    private Button sendButton;
    private TextView wordCountView;

    private TextView copyToView;

    /**
     * Read from the "target_feed" intent extra; onCreate closes the screen when it or its entity
     * is missing, so later code can rely on it being non-null.
     */
    Feed targetFeed;

    MyEditText contentEdit;

    private boolean pendingState = false;

    @SuppressWarnings("unused")
    private int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetFeed = (Feed) getIntent().getParcelableExtra("target_feed");
        // Returning before setContentView leaves every view field null, so nothing past this check
        // may run for a missing feed.
        if (null == targetFeed || null == targetFeed.getEntity()) {
            finish();
            return;
        }

        setContentView(R.layout.feed_comment);

        backButton = (Button) findViewById(R.id.feed_push_new_back_btn);
        sendButton = (Button) findViewById(R.id.feed_push_new_push_btn);
        contentEdit = (MyEditText) findViewById(R.id.feed_push_new_content_edittext);

        wordCountView = (TextView) findViewById(R.id.feed_pub_word_num);
        copyToView = (TextView) findViewById(R.id.feed_push_new_copyto);

        contentEdit.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        wordCountView.setOnClickListener(this);
        copyToView.setOnClickListener(this);

        // CommentSendListener gets its own callback from the edit field, separate from the
        // TextWatcher registered above.
        contentEdit.setCopyListener(new CommentSendListener(this));

        // Starts the counter from the text already in the field, so it is correct before the first
        // edit.
        UiUtil.updateWordCountLimit200(this, wordCountView, contentEdit.getText().length());
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("comment");
        com.umeng.analytics.MobclickAgent.onResume(this);
        // The runnable is posted on the edit view and runs 400 ms after each resume, not only the
        // first one.
        contentEdit.postDelayed(new CommentInputShower(this), 400);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("comment");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.debug("isChecked=" + isChecked);
        // Saves the state under the "forward" key and commits at once, so the value persists even
        // if the screen closes right after.
        if (isChecked) {
            PrefsUtil.putBoolean("forward", true);
            PrefsUtil.commit();
        } else {
            PrefsUtil.putBoolean("forward", false);
            PrefsUtil.commit();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    	int count = s.length();
    	// The subtraction happens only when the text contains this marker, for example 12
    	// characters with countEmoji returning 2 shows a count of 10; other text counts every
    	// character.
    	if (s.toString().contains("\u00a9$")) {
    		count = count - ClipboardUtil.countEmoji(s.toString()); 
		} 
        UiUtil.updateWordCountLimit200(this, wordCountView, count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feed_push_new_back_btn:
            UiUtil.hideKeyboard(this);
            onBackPressed();
            break;
        case R.id.feed_push_new_push_btn:
            // Repeated taps within the double-click window are ignored, so one press cannot submit
            // the comment twice.
            if (!UiUtil.isFastDoubleClick()) {
                final String commentContent = contentEdit.getText().toString().trim();
                // The checks run in order on the trimmed text: emoji is rejected first, then
                // anything over 200 characters, so 200 passes and 201 fails; break exits the
                // switch without sending.
                if (ClipboardUtil.hasEmoji(commentContent)) {
        			ToastUtil.postToast((Context) this, getString(R.string.no_face), Toast.LENGTH_SHORT);
					break;
				}
                if (commentContent.length() > 200) {
                    ToastUtil.postToast((Context) this, getString(R.string.comment_over_max), Toast.LENGTH_SHORT);
                    break;
                }
                // 隐藏软键盘
                UiUtil.hideKeyboard(this);
                // Text that trims to empty shows the no-content toast and clears the field,
                // dropping any whitespace the user typed.
                if (null != commentContent && !"".equals(commentContent)) {
                    Logger.debug("mTargetFeed = " + targetFeed.toString());
                    // A fixed "-1" is passed as the receiving user, since no reply target is
                    // chosen on this screen.
                    String toUserId = "-1";
                    FeedApi.addComment(getCurrentUserId(), targetFeed.getFeedId(), toUserId, commentContent,
                            new CommentSubmitCallback(this, this, false));
                } else {
                    ToastUtil.postToast((Context) this, getString(R.string.no_content), Toast.LENGTH_SHORT);
                    contentEdit.setText("");
                }
            }
            break;
        case R.id.feed_push_new_copyto:
            if (!UiUtil.isFastDoubleClick()) {
                UiUtil.hideKeyboard(this);
                // Request code 19 must match the case in onActivityResult, which inserts the
                // picked users.
                SelectMyFollowActivity.start2(this, 19);
            }
            break;
        }
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        // Id 1 is the one onBackPressed shows; any other id returns null.
        case 1:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.cancel_dialog_title)
                    .setMessage(R.string.feed_comment_cancel_dialog_message)
                    .setPositiveButton(R.string.confirm, new CommentCancelListener(this))
                    .setNegativeButton(R.string.cancel, null).create();
            break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        String checkContent = contentEdit.getText().toString().trim();
        // The trimmed text is checked, so a field holding only spaces closes without asking.
        if (!TextUtils.isEmpty(checkContent)) {
            showDialog(1);
        } else {
            UiUtil.finishActivity(this);
        }
    }

    // Tells the user that the target feed no longer exists
    static void showFeedDeletedDialog(FeedCommentActivity activity) {
        UiUtil.hideKeyboard(activity);
        JwAlertDialog dialog = new AlertDialogBuilder(activity).setTitle(activity.getString(R.string.prompt))
                .setMessage(activity.getString(R.string.feed_has_been_deleted))
                .setPositiveButton(activity.getString(R.string.btn_confirm), new ForwardCancelListener(activity))
                .create();
        // Touching outside cannot dismiss the notice, so the user must use the confirm button, and
        // ForwardDismissListener runs whenever it is dismissed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new ForwardDismissListener(activity));
        UiUtil.showDialogSafely(activity, dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 19:
            // 设置活动栏中@信息绑定
            if (resultCode == RESULT_OK) {
                Logger.debug("FRIENDS_COPY_TO RESULT_OK");
                // Each returned user with a non-empty display name becomes a mention in list
                // order, while users with an empty name are skipped.
                ArrayList<BaseUser> myfollows = data.getParcelableArrayListExtra("myfollows");// 获取选人界面返回的数据。
                for (BaseUser myfollow : myfollows) {
                    if (!TextUtils.isEmpty(myfollow.getDisplayName())) {
                    	ClipboardUtil.insertMention(contentEdit, myfollow.getDisplayName(), myfollow.getTargetId());
                    }
                }
                // Runs CommentFocusShower 400 ms later, after the mentions have been inserted.
                contentEdit.postDelayed(new CommentFocusShower(this), 400);
            }
            break;
        }
    }
}
