/*
 * Shows a screen for adding a comment while forwarding a feed, and posts that forward to the
 * server. onCreate reads the Parcelable Feed extra and previews it; for a forward, the preview
 * shows the original source entity. afterTextChanged keeps the word counter and the push button in
 * step with the typed text. Tapping push sends the current user, the feed and the trimmed comment
 * through ApiClient with a ForwardCallback. Mentions come back from SelectMyFollowActivity under
 * request code 1 and are inserted into the edit text. Backing out with text typed asks for
 * confirmation first.
 */
package com.pellezo.school.activity.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.LinkEntity;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.MyEditText;

import java.util.ArrayList;

/**
 * 转发内容写评论
 */
public class FeedForwardActivity extends BaseActivity implements DialogInterface.OnClickListener,
		TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Intent extra key for the Feed being forwarded; without it the activity finishes at once.
	 */
	public static String EXTRA_TARGET_FEED = "target_feed";
	public static String EXTRA_TARGET_HANDLER = "target_handler";
	Feed feed;
	MyEditText contentEdit;
	private TextView contentView;
	private TextView targetNameView;
	private TextView textNumView;
	private String originalText;
	private TextView addCopyToView;

	Button pushButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_forward);
		// A missing feed ends the activity, and the return skips all view lookups and listener
		// setup.
		feed = getIntent().getParcelableExtra(EXTRA_TARGET_FEED);
		if (feed == null) {
			finish();
			return;
		}
		pushButton = (Button) findViewById(R.id.feed_forward_push_btn);
		contentEdit = (MyEditText) findViewById(R.id.feed_forward_content_edit);
		contentView = (TextView) findViewById(R.id.feed_forward_content);
		targetNameView = (TextView) findViewById(R.id.tv_target_name);
		// Needed so that any link spans in the preview text respond to taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		addCopyToView = (TextView) findViewById(R.id.feed_forward_add_copy_to);
		textNumView = (TextView) findViewById(R.id.feed_forward_text_num);
		// The header name comes from the feed's own entity, not the unwrapped source, and
		// String.valueOf turns a null name into the text "null".
		targetNameView.setText(new StringBuilder(String.valueOf(feed.getEntity().getName())).append(":").toString());
		// Starts the counter at zero, before any text has been typed.
		UiUtil.updateWordCountLimit500(FeedForwardActivity.this, textNumView, 0);

		FeedEntity target = feed.getEntity();
		// When forwarding a forward, the preview uses the source feed's entity, but only if both
		// the source and its entity exist.
		if (target instanceof ForwardEntity) {
			Feed sourceFeed = ((ForwardEntity) target).getSourceFeed();
			if (sourceFeed != null && sourceFeed.getEntity() != null) {
				target = sourceFeed.getEntity();
			}
		}
		if (target instanceof NewsEntity) {
			contentView.setText(((NewsEntity) target).getNewsTitle());
		} else if (target instanceof LinkEntity) {
			// A link with an empty title is previewed by its URL instead.
			String title = ((LinkEntity) target).getLinkTitle();
			if (TextUtils.isEmpty(title)) {
				title = ((LinkEntity) target).getLinkUrl();
			}
			contentView.setText(title);
		}
		// A TextEntity with null content shows the "already deleted" message instead of text.
		if (target instanceof TextEntity) {
			if (((TextEntity) target).getContent() != null) {
				String html = Html.fromHtml(((TextEntity) target).getContent()).toString();
				String text = html;
				// Content longer than 50 characters keeps only its first 45 plus "...", so 60
				// characters become 48; content of 50 or fewer is shown whole.
				if (html.length() > 50) {
					String string = html.substring(0, 45);
					text = string + "...";
				}
				// The possibly truncated plain text is parsed as HTML once more and shown as a
				// plain string.
				CharSequence content = Html.fromHtml(text);
				contentView.setText(content.toString());
			} else {
				contentView.setText(R.string.feed_already_deleted);
			}
		}

		findViewById(R.id.feed_forward_back).setOnClickListener(this);
		pushButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
		addCopyToView.setOnClickListener(this);
		contentEdit.setForwardTextListener(new ForwardTextListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posts the keyboard request on the edit view with a 400 ms delay rather than running it
		// immediately.
		contentEdit.postDelayed(new ShowKeyboardRunnable(this), 400);
	}

	/**
	 * Dialog id used by onBackPressed through showDialog and matched in onCreateDialog.
	 */
	private static final int CANCEL_DIALOG = 22;

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case CANCEL_DIALOG:
			// Confirm finishes the activity through FinishClickListener; cancel has no listener of
			// its own.
			dialog = new AlertDialogBuilder(this).setTitle(R.string.cancel_dialog_title)
					.setMessage(R.string.feed_forward_cancel_dialog_message)
					.setPositiveButton(R.string.confirm, new FinishClickListener(this))
					.setNegativeButton(R.string.cancel, null).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the call to SelectMyFollowActivity.start2 in onClick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ArrayList<BaseUser> list = data.getParcelableArrayListExtra("myfollows");
			for (BaseUser baseUser : list) {
				// Users with an empty display name are skipped; each of the others is inserted as
				// a mention carrying its target id.
				if (!TextUtils.isEmpty(baseUser.getDisplayName()))
					ClipboardUtil.insertMention(contentEdit, baseUser.getDisplayName(), baseUser.getTargetId());
			}

			contentEdit.postDelayed(new ShowInputRunnable(this), 400);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_forward_back: {
			UiUtil.hideKeyboard(this);
			onBackPressed();
		}
			break;
		case R.id.feed_forward_push_btn:
			// Repeated fast taps are ignored, and text containing emoji is refused with a toast
			// before any request is built.
			if (UiUtil.isFastDoubleClick()) {
				break;
			} else if (ClipboardUtil.hasEmoji(contentEdit.getText().toString())) {
				ToastUtil.postToast((Context) this, getString(R.string.no_face), Toast.LENGTH_SHORT);
				break;
			}

			String content = contentEdit.getText().toString().trim();
			int type = feed.getType();

			// The push button is disabled before the request goes out, so the forward cannot be
			// sent twice while it is pending.
			pushButton.setEnabled(false);
			
			ForwardCallback callback = new ForwardCallback(this, this,false);
			String uid = getCurrentUserId();
			String feedOwnerId = feed.getEntity().getOwnerid();
			String feedId = feed.getFeedId();

			// The owner sent is the owner of the feed that was tapped, not of the unwrapped source
			// shown in the preview.
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			params.put("userId", uid);
			params.put("feedId", feedId);
			params.put("content", content);
			params.put("feedOwner", feedOwnerId);
			ApiClient.post("http://api.campus.example/ugc/share/forward", params, callback);
			
			UiUtil.hideKeyboard(this);
			break;
		case R.id.feed_forward_text_num:
			if (Integer.valueOf(textNumView.getText().toString().trim()) < 200) {
				new AlertDialogBuilder(this).setMessage(getString(R.string.delete_all))
						.setPositiveButton(getString(R.string.confirm), this).setNegativeButton(getString(R.string.cancel), null)
						.show();
			}
			break;
		case R.id.feed_forward_add_copy_to:
			// Hides the keyboard, then opens the follow picker whose result arrives in
			// onActivityResult.
			UiUtil.hideKeyboard(this);
			SelectMyFollowActivity.start2(this, 1);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		int beginLength = s.length();
		// When the text contains this marker, the ClipboardUtil emoji count is subtracted from the
		// raw length, so 510 characters holding 12 counted emoji become 498.
		if (s.toString().contains("\u00a9$")) {
			beginLength -= ClipboardUtil.countEmoji(s.toString());
		}
		UiUtil.updateWordCountLimit500(FeedForwardActivity.this, textNumView, beginLength);
		// Exactly 500 still allows pushing; 501 or more disables the button.
		if (beginLength > 500) {
			pushButton.setEnabled(false);
		} else {
			pushButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			contentEdit.setText(originalText);
			contentEdit.setSelection(0);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Whitespace alone counts as empty, so it closes without the confirmation dialog.
		if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			showDialog(CANCEL_DIALOG);
		} else {
			UiUtil.finishActivity(this);
		}
	}

	// 提示动态已被删除
	static void onForwardRejected(FeedForwardActivity activity) {
		// Hides the keyboard and shows a dialog saying the feed was deleted; its confirm and
		// dismiss listeners both receive the activity.
		UiUtil.hideKeyboard(activity);
		JwAlertDialog dialog = new AlertDialogBuilder(activity).setTitle(activity.getString(R.string.prompt))
				.setMessage(activity.getString(R.string.feed_has_been_deleted))
				.setPositiveButton(activity.getString(R.string.btn_confirm), new ForwardCancelListener(activity))
				.create();
		// Touching outside the dialog does not close it, so it can only be closed through its own
		// button or dismissal.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new ForwardDismissListener(activity));
		UiUtil.showDialogSafely(activity, dialog);
	}
}
