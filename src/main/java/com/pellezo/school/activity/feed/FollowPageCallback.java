/*
 * Handles the paged server reply that fills a second list from contactUsers. Returned users other
 * than the current user are appended to contactUsers. The footer's load-more control is removed
 * once the server total is reached, and re-armed otherwise. All four callbacks (start, success,
 * status failure, failure) end in initModelClass. It copies contactUsers into filteredUsers, hides
 * the letter index, and shows the list or the empty layout.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FollowUserResponse;
import com.pellezo.school.util.ToastUtil;

final class FollowPageCallback extends BaseJsonHandler<FollowUserResponse>
{
    final SelectMyFollowActivity activity;

    FollowPageCallback(SelectMyFollowActivity selectMyFollowActivity)
    {
        super();
        activity = selectMyFollowActivity;
    }

    public final void onFailure2(Throwable throwable, String s)
    {
        super.onFailure2(throwable, s);
        initModelClass();
    }

    /**
     * Refreshes the view from contactUsers, dismisses the loading dialog, and chooses the list or
     * the empty layout from the adapter count. It then ends load-more through finishLoadingMore
     * with false.
     */
    private void initModelClass()
    {
        activity.letterList.setVisibility(View.GONE);
        activity.filteredUsers.clear();
        activity.filteredUsers.addAll(activity.contactUsers);
        activity.contactAdapter.notifyDataSetChanged();
        activity.loadingDialog.dismiss();
        if(activity.contactAdapter.getCount() > 0)
        {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listRoot.setVisibility(View.VISIBLE);
        } else
        {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listRoot.setVisibility(View.GONE);
        }
        SelectMyFollowActivity.finishLoadingMore(activity, false);
    }

    public final void onStart2()
    {
        // Running the refresh at request start shows the rows already loaded while the next page
        // is fetched.
        super.onStart2();
        initModelClass();
    }

    public final void onSuccess(FollowUserResponse response)
    {
        if(response.getUsers() != null && response.getUsers().size() > 0)
        {
            for(BaseUser user : response.getUsers())
            {
                // A row whose target id equals the current user's id is not added;
                // markRefreshPending is called with true instead.
                if(user.getTargetId().equals(activity.getCurrentUserId()))
                    SelectMyFollowActivity.markRefreshPending(activity, true);
                else
                    activity.contactUsers.add(user);
            }
        }

        int i = response.getTotal();
        int j = activity.contactUsers.size();
        // refreshPending counts as one extra row. Example: with a total of 21, 20 contacts and
        // refreshPending true, 21 <= 21 holds, so the footer is removed.
        if(i <= (j + (activity.refreshPending ? 1 : 0)))
        {
            // No more pages: the footer is hidden, its click listener is dropped, and it is taken
            // off the list.
            activity.footerView.setVisibility(View.GONE);
            activity.footerView.setOnClickListener(null);
            activity.contactList.removeFooterView(activity.footerView);
        } else
        {
            // More pages remain: the footer is reset to its load-more label, and clicks go to the
            // activity again.
            activity.footerText.setText(activity.getString(R.string.load_more));
            activity.footerProgress.setVisibility(View.GONE);
            activity.footerView.setOnClickListener(activity);
        }
        initModelClass();
    }

    public final void onStatusFail2(FollowUserResponse response)
    {
        super.onStatusFail2(response);
        if(response.getStatus() == 10)
            response.getMessage();
        else
            if(response.getStatus() != 5 && 1000 == response.getStatus())
            {
                String s = activity.getString(R.string.tip_not_allowed);
                ToastUtil.postToast((Context) activity, s, 0);
            }
        // After any status failure the footer is re-armed so the user can retry loading more.
        activity.footerText.setText(activity.getString(R.string.load_more));
        activity.footerProgress.setVisibility(View.GONE);
        activity.footerView.setOnClickListener(activity);
        initModelClass();
    }
}
