/*
 * Loads another user's profile into OtherPeopleProfileFragment. On success it replaces the
 * fragment's user with the response user and keeps a few earlier values. It saves the profession
 * and education lists locally, shows or hides their sections and fills tags and contacts. Failure
 * and error both call onLoadFailed.
 */
package com.pellezo.school.activity.profile;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserFollowResponse;

import java.util.List;

/**
 * @exclude
 * @name ProfileLoadCallback
 */
final class ProfileLoadCallback extends BaseJsonHandler<UserFollowResponse> {

	final OtherPeopleProfileFragment fragment;

    /**
     * @name ProfileLoadCallback 加载用户的个人档案
     * @param otherPeopleProfileFragment  别人的个人档案Fragment
     */
    ProfileLoadCallback (OtherPeopleProfileFragment otherPeopleProfileFragment) {
        super();
        this.fragment = otherPeopleProfileFragment;
    }
    /**
     * 请求成功
     * @param response 加载用户的个人档案
     */
    @Override
    public final void onSuccess(UserFollowResponse response) {
		// With no activity the UI steps are skipped, but setLoading(false) below still runs.
		if (fragment.getActivity() != null) {
			fragment.needRefresh = false;
			final List<Tag> listTags;
			Object reason;
			if (fragment.professions != null)
				fragment.professions.clear();
			if (fragment.educations != null)
				fragment.educations.clear();
			reason = fragment.user.reason;
			String destname = fragment.user.getDisplayName();
			fragment.user = response.getUser();
			listTags = fragment.user.listTags;
			// A non-empty earlier reason overrides whatever the new user object holds.
			if (!TextUtils.isEmpty(((CharSequence) (reason))))
				fragment.user.reason = ((String) (reason));
			// When the activity was opened with from_friends_import set, the previously shown
			// display name is kept.
			if (fragment.getActivity().getIntent() != null && fragment.getActivity()
					.getIntent().getBooleanExtra("from_friends_import", false))
				fragment.user.setDisplayName(destname);
			fragment.professions = fragment.user.getProfessionList();
			fragment.educations = fragment.user.getEducationList();
			fragment.saveLocalProfile(fragment.professions,
					fragment.educations);
			fragment.currentUserId.equals(fragment.userId);
			fragment.reloadProfile();
			// Each section is shown and filled only when its list is non-null and non-empty,
			// otherwise hidden.
			if (fragment.professions != null && !fragment.professions.isEmpty()) {
				fragment.professionListLayout.setVisibility(View.VISIBLE);
				fragment.fillProfessions();
			} else {
				fragment.professionListLayout.setVisibility(View.GONE);
			}
			if (fragment.educations != null && !fragment.educations.isEmpty()) {
				fragment.educationListLayout.setVisibility(View.VISIBLE);
				fragment.fillEducations();
			} else {
				fragment.educationListLayout.setVisibility(View.GONE);
			}
			// Tags are taken from the new user's listTags, captured right after the swap.
			fragment.tags = listTags;
			fragment.fillTags();
			fragment.fillContacts();
			OtherPeopleProfileFragment.onProfileLoaded();
		}
		fragment.setLoading(false);
    }
    /**
     * 请求失败
     * @param response 加载用户的个人档案
     */
    @Override
    public final void onFailure(BaseResponse response) {
		UserFollowResponse followResponse = (UserFollowResponse) response;
    	// Failure calls onLoadFailed and the static onProfileLoaded before the base handling, but
    	// not setLoading(false).
    	fragment.onLoadFailed();
		OtherPeopleProfileFragment.onProfileLoaded();
		super.onFailure(followResponse);

    }

    /**
     * 请求失败
     * @param throwable 异常信息
     * @param s 错误信息
     */
    @Override
    public final void onError(Throwable throwable, String s) {
		// Unlike onFailure, an error does not call onProfileLoaded.
		fragment.onLoadFailed();
		super.onError(throwable, s);
    }

    @Override
    public final void onFinish() {
		super.onFinish();
    }
}
