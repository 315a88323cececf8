/*
 * Hosts a profile screen for one target id. It shows MyProfileFragment when the id is the user's
 * own or is typed as such, and OtherPeopleProfileFragment otherwise. Static helpers build the
 * launching intent with a targetId extra and optional user or message extras. Each instance that
 * sets up or restores a fragment joins a static list. When a newly set-up instance pushes the list
 * past five entries, the second-oldest is finished, and onDestroy removes each instance again.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class ProfileActivity extends BaseActivity {

	/**
	 * Shared by all instances; it holds each live profile activity in creation order until that
	 * activity's onDestroy.
	 */
	private static final List<ProfileActivity> activityStack = new LinkedList();

	private final int maxActivities = 5;

	public BaseProfileFragment profileFragment;

	private String targetId;

	Message pendingMessage;

	/**
	 * Opens for a result only when requestCode is positive; otherwise it starts the activity
	 * normally.
	 */
	public static void startProfile(Activity context, String targetId, BaseUser user, int requestCode, int flag) {
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("targetId", targetId);
		intent.putExtra("statistics", 0);
		if (user != null) {
			intent.putExtra("user", (Parcelable) user);
		}
		if (requestCode > 0) {
			context.startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}

	}

	/**
	 * Always opens for a result, even when requestCode is 0 or less. targetId comes from the
	 * message, so a null message leaves it unset and the new activity finishes at once.
	 */
	public static void startProfileWithMessage(Activity context, Message msg, BaseUser user, int requestCode,
			int flag) {
		Intent intent = new Intent(context, ProfileActivity.class);
		Bundle bundle = new Bundle();
		if (msg != null) {
			bundle.putString("targetId", msg.targetId);
			bundle.putSerializable("add_message", msg);
		}
		bundle.putInt("statistics", 0);
		if (user != null) {
			bundle.putParcelable("user", (Parcelable) user);
		}
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}

	public static void openProfile(Context mRx, String targetId) {

		// Starts with only targetId, with no user extra and no result.
		Intent intent = new Intent(mRx, ProfileActivity.class);
		intent.putExtra("targetId", targetId);
		mRx.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_activity);
		// Full setup runs on a fresh launch. When saved state exists, the restored fragment is
		// reused and the instance joins the list without any trimming.
		if (findViewById(R.id.layout_root) == null || savedInstanceState == null) {

			if (getIntent() != null) {
				// targetId is read from the extras, then as a string extra when there are no
				// extras, and last as a query parameter of the intent's data URI.
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					targetId = bundle.getString("targetId");
					pendingMessage = (Message) bundle.getSerializable("add_message");
				} else {
					targetId = getIntent().getStringExtra("targetId");
				}
			}
			if (TextUtils.isEmpty(targetId) && getIntent() != null && getIntent().getData() != null) {
				targetId = getIntent().getData().getQueryParameter("targetId");
			}
			if (TextUtils.isEmpty(targetId)) {
				// Without a target id the activity finishes without adding any fragment.
				finish();
			} else {
				int type = UiUtil.getIdentityType(targetId);
				// Matching the user's id forces type 1 whatever getIdentityType returned. Any type
				// other than 0 or 1 falls back to the other-person fragment and leaves isLoaded as
				// it was.
				if (targetId.equals(userId)) {
					type = 1;
				}
				switch (type) {
				case 0:
					profileFragment = new OtherPeopleProfileFragment();
					profileFragment.isLoaded = false;
					break;
				case 1:
					profileFragment = new MyProfileFragment();
					profileFragment.isLoaded = true;
					break;
				default:
					profileFragment = new OtherPeopleProfileFragment();
					break;
				}
				if (profileFragment != null) {
					profileFragment.setArguments(getIntent().getExtras());
					getSupportFragmentManager().beginTransaction().add(R.id.layout_root, profileFragment).commit();
					if (profileFragment instanceof OtherPeopleProfileFragment) {
						activityStack.add(this);
						// Past five entries, index 1 is removed and finished, so the first-opened
						// profile stays: with entries A to F, B is finished and the list becomes
						// A, C, D, E, F.
						if (activityStack.size() > maxActivities) {
							ProfileActivity old = activityStack.remove(1);
							old.finish();
						}
					} else if (profileFragment instanceof MyProfileFragment) {
						activityStack.add(this);
						if (activityStack.size() > maxActivities) {
							ProfileActivity old = activityStack.remove(1);
							old.finish();
						}
					}

				}
			}

		} else if (getSupportFragmentManager().findFragmentById(R.id.layout_root) instanceof BaseProfileFragment) {
			profileFragment = (BaseProfileFragment) getSupportFragmentManager().findFragmentById(R.id.layout_root);
			activityStack.add(this);
		}
	}

	@Override
	public void finish() {
		super.finish();

		// The exit animation is set right after finish so it applies to this closing.
		overridePendingTransition(R.anim.activity_hold, R.anim.activity_out_to_right);
	}

	@Override
	public void onBackPressed() {
		if (profileFragment != null) {
			// The fragment may consume the back press; otherwise default handling closes the
			// activity.
			if (profileFragment.handleBackPressed()) {
				// 说明已经将返回键行为处理过了，不需要再处理了
				return;
			}
		}
		super.onBackPressed();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("profile");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("profile");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the instance so the static list does not keep destroyed activities.
		if (activityStack.contains(this)) {
			activityStack.remove(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
