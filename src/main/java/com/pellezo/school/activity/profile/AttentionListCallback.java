/*
 * Applies the reply to a paged user-list request to the owning AttentionBaseActivityNew: maxPage,
 * page, userList, the adapter, the empty image and the footer. On success, userList is replaced
 * when the activity is refreshing and appended to otherwise, and a copy of it goes to the adapter.
 * Both failure hooks clear the loading state and show the load error. onFinish2 stops the
 * pull-to-refresh and hides the footer text and the load-more view.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.AttentionListResponse;

import java.util.ArrayList;
import java.util.List;

final class AttentionListCallback extends BaseJsonHandler<AttentionListResponse>{
    final AttentionBaseActivityNew activity;
    AttentionListCallback(AttentionBaseActivityNew attentionActivity)
    {
        super();
        activity = attentionActivity;
    }

    @Override
    public final void onSuccess(AttentionListResponse response)
    {
        com.pellezo.school.model.response.AttentionListResponse result = response;
        activity.maxPage = result.getPageCount();
        // page becomes the server offset plus one. Offset 0 gives page 1 and offset 2 gives page
        // 3, so page holds the next page to ask for.
        activity.page = result.getOffset();
        activity.page = activity.page + 1;
        // A null user list shows the empty image and leaves userList and the adapter as they were.
        if(result.getUsers() == null)
        {
            activity.emptyView.setImageResource(R.drawable.perch_no_attented);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else
        {
            if(activity.refreshing)
            {
                activity.userList.clear();
                activity.userList.addAll(result.getUsers());
            } else
            {
                activity.userList.addAll(result.getUsers());
            }
            // The size is checked after the merge, so an empty page appended to a non-empty list
            // still takes the else branch.
            if(activity.userList.size() == 0)
            {
                activity.adapter.setItems(new ArrayList());
                activity.adapter.notifyDataSetChanged();
                activity.emptyView.setImageResource(R.drawable.perch_no_attented);
                activity.emptyView.setVisibility(View.VISIBLE);
            } else
            {
                // The adapter gets its own copy, so later changes to userList reach it only
                // through the next setItems.
                List list = new ArrayList();
                list.addAll(activity.userList);
                activity.adapter.setItems(list);
                activity.adapter.notifyDataSetChanged();
                // The footer is shown only for an appended load past the first page. Refreshing,
                // or page 1 (offset 0), keeps it hidden.
                if(!activity.refreshing && activity.page != 1)
                    activity.footerView.setVisibility(View.VISIBLE);
            }
            activity.setLoading(false);
        }
    }

    @Override
    public final void onStatusFail2(AttentionListResponse response)
    {
        super.onStatusFail2(response);
        activity.setLoading(false);
        activity.showLoadError();
    }

    @Override
    public final void onFailure2(Throwable throwable, String s)
    {
        super.onFailure2(throwable, s);
        activity.setLoading(false);
        activity.showLoadError();
    }

    @Override
    public final void onFinish2()
    {
        super.onFinish2();
        activity.listView.finishRefresh();
        activity.footerText.setVisibility(View.GONE);
        activity.hideLoadMore();
    }
}
