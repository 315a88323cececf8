/*
 * Binds one user row of a feed's like list: avatar, name, a shortened company line, a position
 * line, a relative time and a follow button. The constructor estimates how many characters fit on
 * a line, and bindUserInfo uses that number to trim the company text and to hide the position when
 * it would not fit. A follow tap either sends a follow GET request handled by FollowUserCallback
 * or, for users already followed, shows UnFollowPopWindow with an UnFollowConfirmListener. Those
 * helpers reach back through adapter4 to redraw the list.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.view.UnFollowPopWindow;

import java.util.Calendar;

/**
 * 点赞列表Item
 */
public final class LikeListItem extends CommentHolderBase {

	private TextView contentView;
	private TextView followView;
	private int charsPerLine;
	private View.OnClickListener clickListener;
	/**
	 * Shared with the follow and unfollow helpers, which call notifyDataSetChanged on it when a
	 * request starts or ends.
	 */
	final CommentListAdapter adapter4;
	Activity activity;

	public LikeListItem(CommentListAdapter adapter) {
		super(adapter);
		this.adapter4 = adapter;
		activity = (Activity) adapter.getContext();
		// For example, a 1080-pixel-wide screen at density 3 is 360 dp, and (360 - 75) / 12 gives
		// 23 characters per line.
		DisplayMetrics dm = adapter4.getContext().getResources().getDisplayMetrics();
		// screen width in dp minus fixed insets, divided by 12 per character
		charsPerLine = ((int) (dm.widthPixels / dm.density + 0.5f) - 20 - 50 - 5) / 12;
		clickListener = new LikeFollowClickListener(this);
	}

	@Override
	public void bindItem(Object entity) {
		// The entity must be a BaseUser; its company is shown as the content line and its title as
		// the position line.
		BaseUser user = (BaseUser) entity;
		this.bindUserInfo(user.getAvatar(), user.getDisplayName(), user.getCompany(), user.getTitle(), user.getTime());
		LikeUserClickListener listener = new LikeUserClickListener(this, user);
		this.avatarView.setOnClickListener(listener);
		this.nameView.setOnClickListener(listener);
		// 关注 or 取消关注 by the follow type, as on a profile; none on the user's own row
		followView.setTag(user);
		followView.setOnClickListener(clickListener);
		// Follow types 1 and 3 get the cancel label, the same types onFollowBtnClick2 sends to the
		// unfollow popup.
		followView.setVisibility(user.getFollowType() == 0 ? View.GONE : View.VISIBLE);
		followView.setText(user.getFollowType() == 1 || user.getFollowType() == 3 ? R.string.cancel_follow : R.string.follow);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.item_like, null);
	}

	@Override
	public void initViews(View root) {
		this.avatarView = (ImageView) root.findViewById(R.id.user_avatar);
		this.nameView = (TextView) root.findViewById(R.id.user_name);
		this.positionView = (TextView) root.findViewById(R.id.user_position);
		this.contentView = (TextView) root.findViewById(R.id.item_content);
		this.timeView = (TextView) root.findViewById(R.id.item_time);
		this.followView = (TextView) root.findViewById(R.id.btn_follow);
	}

	@Override
	public final void bindUserInfo(String avatar, String name, String content, String position, String time) {
		ImageLoader.getInstance().displayImage(avatar, this.avatarView);
		this.avatarView.setTag(avatar);
		// The position line is kept only when it is empty or fits on one line; the company check
		// below may still turn it off.
		boolean shouldShowPosition = TextUtils.isEmpty(position) || position.length() <= charsPerLine;
		this.nameView.setText(name);
		this.contentView.setText(content);
		if (!TextUtils.isEmpty(time)) {
			// time must be decimal milliseconds since the epoch; other text makes Long.valueOf
			// throw NumberFormatException.
			long t = Long.valueOf(time);
			long elapsed = System.currentTimeMillis() - t;
			String timeText;
			if (elapsed < 0L) {
				timeText = "1\u79d2\u524d";
			} else if (elapsed < 60000L) {
				// Under one minute the text shows whole seconds and under 15 minutes whole
				// minutes, e.g. 125000 ms gives 2 minutes; a future time shows 1 with the seconds
				// suffix.
				timeText = String.valueOf((int) (elapsed / 1000L)) + "\u79d2\u524d";
			} else if (elapsed < 900000L) {
				timeText = String.valueOf(elapsed / 60000L) + "\u5206\u949f\u524d";
			} else if (elapsed < 3600000L) {
				// rounded down to 5 minute steps
				timeText = String.valueOf(elapsed / 300000L * 5L) + "\u5206\u949f\u524d";
			} else if (elapsed < 86400000L) {
				// Under a day the text shows whole hours, e.g. 5.5 hours gives 5; the 5-minute
				// step above turns 37 minutes into 35.
				timeText = String.valueOf(elapsed / 3600000L) + "\u5c0f\u65f6\u524d";
			} else {
				// From one day on, the month and day of the timestamp are shown; Calendar.MONTH
				// counts from 0, hence the + 1.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(t);
				timeText = String.valueOf(calendar.get(Calendar.MONTH) + 1) + "\u6708"
						+ calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5";
			}
			this.timeView.setText(timeText);
		} else {
			this.timeView.setText("");
		}

		String companyName = StringFormatUtil.removeSeparators(content, "@@@");
		this.contentView.setText(companyName);
		if (shouldShowPosition) {
			String displayCompanyName = "";
			// Name, company and one space must fit on a line. Otherwise the company is cut to
			// charsPerLine - 2 - name length characters, kept between 0 and one less than its
			// length. E.g. 23 per line, a 5-character name and a 20-character company give 16
			// characters plus "...".
			if (companyName.length() + name.length() + 1 > charsPerLine) {
				int len = charsPerLine - 2 - name.length();
				if (len < 0) {
					len = 0;
				}
				if (len > companyName.length() - 1) {
					len = Math.max(companyName.length() - 1, 0);
				}
				displayCompanyName = companyName.substring(0, len);
			} else {
				displayCompanyName = companyName;
			}
			// An empty result, such as from an empty company text, hides the position line as
			// well, and contentView keeps the text set above.
			if (displayCompanyName.length() == 0) {
				shouldShowPosition = false;
			} else {
				if (companyName.length() > displayCompanyName.length()) {
					displayCompanyName += "...";
				}
				this.contentView.setText(displayCompanyName);
			}
		}

		if (shouldShowPosition) {
			this.positionView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(position)) {
				// Only the part before the first "@@@" is shown.
				this.positionView.setText(position.split("@@@")[0]);
			}
		} else {
			this.positionView.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击关注或取消关注
	 */
	protected void onFollowBtnClick2(View view) {
		Logger.debug("onFollowBtnClick() called");
		Object holder = view.getTag(); // tag中保存的用户
		if (holder != null) {
			BaseUser user = (BaseUser) holder;
			// Follow types 1 and 3 count as already followed and go to the confirmation popup
			// instead of a request.
			if (user.getFollowType() == 1 || user.getFollowType() == 3) {
				// 取消关注
				new UnFollowPopWindow(activity, new UnFollowConfirmListener(this, user))
						.showAnchoredTo(view);
				return;
			}
			// The following flag is set before the request, and FollowUserCallback clears it on
			// success, error and failure.
			user.setFollowing(true);
			adapter4.notifyDataSetChanged();
			String userId = user.getUserId();
			String followingUserId = user.getTargetId();
			FollowUserCallback handler = new FollowUserCallback(this, user);
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			params.put("userId", userId);
			params.put("uid", followingUserId);
			params.put("source", "0");
			params.put("t", String.valueOf(8));
			String r = "";
			if (!TextUtils.isEmpty(r)) {
				params.put("r", "");
				params.put("p", "1");
				params.put("f", "res");
			}
			params.put("serialNo", "");
			ApiClient.get("http://api.campus.example/follow/followuser", params, handler);
		}
	}
}
