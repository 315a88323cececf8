/*
 * Shows one article message: the ChatMessage parcel from the intent carries JSON with subject,
 * content and isShowSubject, which fill the news views. The header shows either the current user's
 * profile or the other party's. Profile data is read from the local UserDao first, and a
 * ProfileApi request is started only when no row exists. Tapping the header opens ProfileActivity,
 * and the reply button hands the article text to onActivityResult, which returns it to the caller
 * as result 1107 with flag "send" and closes the screen.
 */
package com.pellezo.school.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

import org.json.JSONObject;

/**
 * 私信功能
 */
public class ChatDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView avatarView;
	TextView nameView, titleView, companyView;
	private Button toMessageCenterButton, replyButton;
	private TextView messageDetailTitleView;

	/**
	 * userId4 is the signed-in user's id from prefs, defaulting to "0"; targetId is set only for
	 * messages from someone else.
	 */
	private String userId4, targetId;
	Context context;
	/**
	 * True when the article was sent by the current user; this switches both the header and the
	 * profile link to the user's own id.
	 */
	private boolean fromMyself = false;
	
	String displayName = "", avatarUrl, company = "", departmentTitle = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		context = this;

		Bundle bundl = getIntent().getExtras();
		fromMyself = bundl.getBoolean("fromMyself");
		userId4 = PrefsUtil.getString("userId", "0");

		toMessageCenterButton = (Button) findViewById(R.id.to_message_center);
		replyButton = (Button) findViewById(R.id.reply_btn);

		avatarView = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		titleView = (TextView) findViewById(R.id.title);
		companyView = (TextView) findViewById(R.id.company);

		messageDetailTitleView = (TextView) findViewById(R.id.message_detail_title);
		newsTitleView = (TextView) findViewById(R.id.news_title);
		newsContentView = (TextView) findViewById(R.id.news_content);

		findViewById(R.id.base_infor).setOnClickListener(this);
		toMessageCenterButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);

		String appName = getString(R.string.app_name);
		messageDetailTitleView.setText(appName);
		chatMessage = (ChatMessage) getIntent().getParcelableExtra(
				"ChatMessage");
		if (chatMessage != null) {
			// Only article messages fill the screen; any other media type, or a missing parcel,
			// leaves the views as laid out, with just the app name in the title bar.
			if (chatMessage.getMediatype() == MessageType.ARTICAL) {

				String content_title = "";
				String content_text = "";
				boolean isShowSubject = true;
				try {

					JSONObject content = new JSONObject(
							chatMessage.getContent());
					content_title = content.getString("subject");
					content_text = content.getString("content");
					isShowSubject = content.getBoolean("isShowSubject");
				} catch (Exception e) {
					// A malformed or incomplete JSON body, including a missing isShowSubject key,
					// ends onCreate here, so the header fields are never filled.
					Logger.debugThrowable("ChatDetailsActivity", "parse artical error", e);
					return;
				}
				// The subject line is hidden when isShowSubject is false or the subject is empty;
				// the content is shown in either case.
				if (!isShowSubject
						|| TextUtils
								.isEmpty(content_title)) {
					newsTitleView
							.setVisibility(View.GONE);
				} else {

					newsTitleView.setText(content_title);
				}
				newsContentView.setText(content_text);

				if (fromMyself) {
					BaseUser user = UserDao.queryUser(context, userId4);
					if (user != null) {

						avatarUrl = user.getAvatar();
						displayName = user.getDisplayName();
						// By operator precedence the title is appended only when the department is
						// non-null, e.g. "Math" and "Teacher" give "MathTeacher"; a null
						// department gives an empty string and drops the title too.
						String dep = user.getDep() == null ? "" : user.getDep()
								+ user.getTitle();
						departmentTitle = dep;
						company = user.getCompany();
					} else {
						loadUserFromServer();
					}
				} else {
					// For a message from someone else, the avatar and name come from the message
					// itself, and only department and company are looked up in the local table
					// keyed by both user ids.
					avatarUrl = chatMessage.getAvatar();
					displayName = chatMessage.getName();
					targetId = chatMessage.getTargetid();
					BaseUser user = UserDao.queryBaseUser(context, userId4,
							targetId);
					if (user != null) {

						String dep = user.getDep() == null ? "" : user.getDep()
								+ user.getTitle();
						departmentTitle = dep;

						company = user.getCompany();

					} else {
						ProfileApi.getOtherProfile(userId4,
								chatMessage.getTargetid(), "", "",
								new FollowUserCallback(this));
					}

				}
				// The views take whatever the fields hold at this point; fields not filled above
				// keep their defaults, which are empty strings and a null avatar URL.
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
				nameView.setText(displayName);
				titleView.setText(departmentTitle);
				companyView.setText(company);
			}

		}
	}

	private void loadUserFromServer() {
		try {
			ProfileApi.getMyProfile(userId4, new UserInfoCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TextView newsTitleView, newsContentView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_message_center:
			finish();
			break;

		case R.id.base_infor:
			Intent intent = new Intent(this, ProfileActivity.class);
			// The profile opened is the user's own for self-sent articles, and the message's
			// target otherwise.
			intent.putExtra("targetId", fromMyself ? userId4 : chatMessage.getTargetid());
			intent.putExtra("userId", userId4);
			startActivity(intent);
			break;

		case R.id.reply_btn:
			// Reply: the article's title and content go on as result 1108, the way onActivityResult
			// takes a reply.
			Intent reply = new Intent();
			reply.putExtra("flag", "reply");
			reply.putExtra("title", newsTitleView.getText().toString());
			reply.putExtra("content", newsContentView.getText().toString());
			onActivityResult(0, 1108, reply);
			break;
		}

	}

	ChatMessage chatMessage;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only a 1108 result with flag "reply" is acted on: the title and content go back to the
		// caller as result 1107 with flag "send", and the screen finishes; other results are
		// ignored.
		case 1108:
			if (data != null) {
				String flag = data.getExtras().getString("flag");
				if (flag.equals("reply")) {
					String title = data.getExtras().getString("title");
					String content = data.getExtras().getString("content");
					Intent resultIntent = new Intent();
					resultIntent.putExtra("flag", "send");
					resultIntent.putExtra("title", title);
					resultIntent.putExtra("content", content);
					setResult(1107, resultIntent);
					finish();
				}
			}
			break;
		}

	}

}
