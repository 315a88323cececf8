/*
 * Lets the user write a reply to one comment on a feed item and post it. onCreate reads the target
 * comment and feed from the "data" bundle extra, shows the replied-to text, and wires the buttons
 * and the text watcher. While the user types, onTextChanged stores the current text and
 * afterTextChanged turns it into the word counter. The push button checks the trimmed text before
 * calling FeedApi.addComment. The copy-to link opens a follow picker with request code 19, and its
 * result is inserted into the editor as mentions.
 */
package com.pellezo.school.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.net.FeedApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.MyEditText;

import java.util.ArrayList;

public class ReplyCommentActivity extends BaseActivity implements
		OnClickListener, TextWatcher, OnCheckedChangeListener {
	Comment targetComment;
	private TextView targetCommentContent;
	MyEditText contentEditText;
	private Button pushButton;
	private ImageView backButton;
	private TextView numText;
	private Feed feed;
	private TextView titleView;
	private TextView copyToView;
	private TextView targetNameView;
	private CharSequence text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_rely);
		// Both parcelables come from the same "data" bundle extra, so the launching code must put
		// the comment and the feed into that one bundle.
		targetComment = getIntent().getBundleExtra("data").getParcelable(
				"target_comment");
		feed = getIntent().getBundleExtra("data").getParcelable("target_feed");
		backButton = (ImageView) findViewById(R.id.comment_reply_back_btn);
		pushButton = (Button) findViewById(R.id.comment_reply_push_btn);
		contentEditText = (MyEditText) findViewById(R.id.comment_reply_content_edittext);
		targetCommentContent = (TextView) findViewById(R.id.comment_reply_target_comment_content);
		numText = (TextView) findViewById(R.id.comment_reply_text_num);
		titleView = (TextView) findViewById(R.id.title);
		targetNameView = (TextView) findViewById(R.id.tv_target_name);
		copyToView = (TextView)findViewById(R.id.comment_push_new_copyto);

		titleView.setText(getString(R.string.rely) + targetComment.getOwnerName());
		targetNameView.setText(targetComment.getOwnerName() + ":");
		// Html.fromHtml followed by toString drops any markup, so the preview shows only plain
		// text.
		targetCommentContent.setText(Html.fromHtml(targetComment.getContent())
				.toString());

		backButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		copyToView.setOnClickListener(this);
		contentEditText.addTextChangedListener(this);
		numText.setOnClickListener(this);

		// The counter starts at zero because nothing has been typed yet.
		UiUtil.updateWordCountLimit200(this, numText, 0);

		contentEditText.setCopyListener(new ReplyCopyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_reply_push_btn:
			// The checks run in this order: empty, emoji, then longer than 200 characters. Each
			// failure shows a toast and returns before any request is sent. Because of the trim,
			// input made only of whitespace counts as empty.
			String content = contentEditText.getText().toString().trim();
			if (content == null || "".equals(content)) {
				ToastUtil.postToast(this, getString(R.string.no_content),
						Toast.LENGTH_SHORT);
				return;
			} else {
				if (ClipboardUtil.hasEmoji(content)) {
					ToastUtil.postToast(this, getString(R.string.no_face),
							Toast.LENGTH_SHORT);
					return;
				}
				// Length is counted in chars after trimming, so 200 characters pass and 201 are
				// rejected.
				if (content.length() > 200) {
					ToastUtil.postToast(this,
							getString(R.string.reply_comment_over_max),
							Toast.LENGTH_SHORT);
					return;
				}
				String targetCommentId = targetComment.getId();
				// When the target comment has no id, the literal "-1" is sent as the target
				// comment id.
				FeedApi
						.addComment(userId, feed.getFeedId(),
								targetCommentId == null ? String.valueOf("-1")
										: targetCommentId, content,
								new ReplyRequestCallback(this,
										this, false,this));
			}
			break;
		case R.id.comment_reply_back_btn:
			UiUtil.hideKeyboard(this);
			finish();
			break;
		case R.id.comment_push_new_copyto:
			// isFastDoubleClick stops a quick second tap from opening the picker twice.
			if (!UiUtil.isFastDoubleClick()) {
				UiUtil.hideKeyboard(this);
				// Request code 19 must match the case handled in onActivityResult.
				SelectMyFollowActivity.start2(this, 19);
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This uses the field set in onTextChanged, which Android calls before afterTextChanged,
		// so it holds the latest full text.
		int num = text.length();
		// Only when the text contains this marker are the emoji counted by
		// ClipboardUtil.countEmoji subtracted. For example, length 10 with 2 counted emoji shows
		// 8.
		if (text.toString().contains("\u00a9$")) {
			num = num - ClipboardUtil.countEmoji(text.toString());
		}
		UiUtil.updateWordCountLimit200(this, numText, num);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the whole current sequence so afterTextChanged can measure it.
		text = s;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 19:
			if (resultCode == RESULT_OK) {
				Logger.debug("FRIENDS_COPY_TO RESULT_OK");
				ArrayList<BaseUser> selectedPersonList = data
						.getParcelableArrayListExtra("myfollows");
				// Each selected user is inserted as a mention at the editor, in the order the
				// picker returned them.
				for (BaseUser dimen : selectedPersonList) {
					ClipboardUtil.insertMention(contentEditText, dimen.getDisplayName(), dimen.getTargetId());
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saves the checked state under the "forward" key and commits it right away, so the
		// setting lasts beyond this screen.
		if (isChecked) {
			PrefsUtil.putBoolean("forward", true);
			PrefsUtil.commit();
		} else {
			PrefsUtil.putBoolean("forward", false);
			PrefsUtil.commit();
		}
	}
}
