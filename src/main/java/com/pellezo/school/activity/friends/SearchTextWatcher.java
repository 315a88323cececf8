/*
 * Text listener for SearchFriendsActivity. Once the search box is emptied, it cancels any running
 * search and returns the screen to the tag view, with both result lists, page counters and
 * load-more footers reset. Non-empty text changes nothing here.
 */
package com.pellezo.school.activity.friends;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.school.R;
import com.pellezo.school.message.util.LoadState;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.view.OnTextEditedListener;

import java.util.LinkedList;

/**
 * 输入框编辑监听器
 */
final class SearchTextWatcher implements OnTextEditedListener {

    /**
     * Construct a new instance of this class
     */
    SearchTextWatcher(final SearchFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * 所属Activity
     */
    final SearchFriendsActivity activity;

    @Override
    public final void onTextEdited(final Editable s) {
        // Locks on the activity, so this reset cannot interleave with other code synchronized on
        // the same activity.
        synchronized(activity) {
            final String str = s.toString();
            if(TextUtils.isEmpty(str)) {
                if (activity.searchRequest != null) {
                    activity.searchRequest.cancel(true);
                    activity.searchRequest = null;
                }
                
                activity.tagLayout.setVisibility(View.VISIBLE);
                activity.searchResultLayout.setVisibility(View.GONE);
                activity.noDataView.setVisibility(View.GONE);
                activity.leftTab.setText(R.string.search_friends_tab_left);
                activity.rightTab.setText(R.string.search_friends_tab_right);
                // The maps are cleared before the adapters get copies of their empty values, and
                // both pages return to 1, so the next search starts from a fresh first page.
                activity.friendsMap.clear();
                activity.notFriendsMap.clear();
                activity.friendsPage = 1;
                activity.notFriendsPage = 1;
                activity.friendsAdapter.setItems(new LinkedList<BaseUser>(activity.friendsMap.values()));
                activity.notFriendsAdapter.setItems(new LinkedList<BaseUser>(activity.notFriendsMap.values()));
                activity.friendsAdapter.notifyDataSetChanged();
                activity.notFriendsAdapter.notifyDataSetChanged();

                // The footers are hidden rather than set to NoMore, since there are no results to
                // page through.
                activity.friendsLoadMore.setLoadState(LoadState.Hide);
                activity.notFriendsLoadMore.setLoadState(LoadState.Hide);
            }
        }
    }

}
