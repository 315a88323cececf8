/*
 * Applies one page of followed users from the server to AttentionBaseActivityNew by writing into
 * its shared fields maxPage, page, userList, adapter and its empty, footer and list views. When
 * refreshing is set, onSuccess replaces userList; otherwise it appends to it, and then it pushes a
 * copy to the adapter. Both failure hooks clear loading and show the empty state. onFinish2 hides
 * the footer text, ends the pull refresh and resets the list state.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.AttentionListResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
final class AttentionLoadCallback extends BaseJsonHandler<AttentionListResponse> {
    final AttentionBaseActivityNew activity;

    AttentionLoadCallback(AttentionBaseActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AttentionListResponse resp) {
    	// page becomes the server offset plus one, so an offset of 2 gives page 3, while maxPage
    	// takes the page count as it is.
    	this.activity.maxPage = resp.getPageCount();
    	this.activity.page = resp.getOffset();
    	this.activity.page += 1;
        // A null user list leaves userList and the adapter as they were and only shows the
        // no-followed image.
        if (resp.getUsers() == null) {
            this.activity.emptyView.setImageResource(R.drawable.perch_no_attent);
            this.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            // A refresh drops everything loaded so far; a later page is added after what is
            // already there.
            if (this.activity.refreshing) {
            	this.activity.userList.clear();
            	this.activity.userList.addAll(resp.getUsers());
            } else {
            	this.activity.userList.addAll(resp.getUsers());
            }
            if (this.activity.userList.size() != 0) {
                // The adapter gets a copy, so later appends to userList do not change what it
                // shows until setItems is called again.
                List users = new ArrayList();
                users.addAll(this.activity.userList);
                this.activity.adapter.setItems(users);
                this.activity.adapter.notifyDataSetChanged();
                // The footer shows only when appending and page is not 1, which means the server
                // offset was not 0.
                if ((!this.activity.refreshing) && this.activity.page != 1) {
                	this.activity.footerView.setVisibility(View.VISIBLE);
                }
            } else {
            	// A list that is still empty after the merge clears the adapter and shows the same
            	// empty image as the null case.
            	this.activity.adapter.setItems(new ArrayList());
            	this.activity.adapter.notifyDataSetChanged();
            	this.activity.emptyView.setImageResource(R.drawable.perch_no_attent);
            	this.activity.emptyView.setVisibility(View.VISIBLE);
            }
            AttentionBaseActivityNew.setLoading(this.activity, false);
        }

    }

    @Override
    public final void onStatusFail2(AttentionListResponse response) {
        super.onStatusFail2(response);
        AttentionBaseActivityNew.setLoading(this.activity, false);
        AttentionBaseActivityNew.showEmptyState(this.activity);
    }

    @Override
    public final void onFailure2(Throwable t, String response) {
        super.onFailure2(t, response);
        AttentionBaseActivityNew.setLoading(this.activity, false);
        AttentionBaseActivityNew.showEmptyState(this.activity);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
        this.activity.footerText.setVisibility(View.GONE);
        this.activity.listView.finishRefresh();
        AttentionBaseActivityNew.resetListState(this.activity);
    }
}
