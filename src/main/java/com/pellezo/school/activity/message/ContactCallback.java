/*
 * Receives the contact list for SelectChatActivity, stores it on the activity, caches it in
 * preferences and records when it was fetched. Success, status failure and transport failure each
 * end with refreshDone, so the activity's refreshing flag and pull-to-refresh header are reset.
 */
package com.pellezo.school.activity.message;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ChatFriendListResponse;
import com.pellezo.school.util.PrefsUtil;

final class ContactCallback extends BaseJsonHandler<ChatFriendListResponse> {
    final SelectChatActivity activity;

    ContactCallback(SelectChatActivity selectChatActivity) {
        super();
        activity = selectChatActivity;

    }

    @Override
    public final void onSuccess(ChatFriendListResponse response) {
        activity.friends = response.getFriends();
        // The raw JSON is cached only for a non-empty list, so an empty reply keeps the last good
        // cache that loadCachedContacts reads.
        if(activity.friends != null && activity.friends.size() > 0) {
            PrefsUtil.putString("contact_cached", response.getRawData().toString());
            PrefsUtil.commit();
        }
        // The fetch time in milliseconds is stored under the user id followed by user_ts, for
        // example 42user_ts, even when the list was empty.
        PrefsUtil.putString((new StringBuilder()).append(activity.userId).append("user_ts").toString(), (new StringBuilder()).append(System.currentTimeMillis()).toString());
        PrefsUtil.commit();
        activity.refreshDone();
    }

    @Override
    public final void onStatusFailure(ChatFriendListResponse response) {
        super.onStatusFailure(response);
        activity.refreshDone();
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        activity.refreshDone();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
