/*
 * Lets the user pick a contact to start a chat with. On creation it shows any contacts cached in
 * preferences, then requests the list from the server half a second later. ContactCallback stores
 * the result in friends and calls refreshDone, which toggles the empty view, refreshes the adapter
 * and ends the pull-to-refresh. Pull-to-refresh issues the same request, guarded by the refreshing
 * flag, and asks refreshDone to scroll back to the top. Choosing a row opens ChatActivity for that
 * contact and closes this screen.
 */
package com.pellezo.school.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.MessageApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.chat.ChatActivity;
import com.pellezo.school.model.entity.ChatFriend;
import com.pellezo.school.model.response.ChatFriendListResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectChatActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshListener{

    /**
     * Shared with SelectChatAdapter, which reads it, and ContactCallback, which replaces it;
     * refreshDone treats a null list as empty.
     */
    List<ChatFriend> friends = new ArrayList<ChatFriend>();
    private TextView cancelButton;
    private PullToRefreshListView contactList;
    private BaseAdapter adapter = new SelectChatAdapter(this);
    private View emptyView;
    /**
     * Set when a pull-to-refresh starts and cleared in refreshDone, so further pulls are ignored
     * until the request ends.
     */
    private boolean refreshing = false;
    /**
     * Consumed once by refreshDone to jump to the first row after a manual refresh.
     */
    private boolean scrollToTop = false;
    private com.cuubonandroid.sugaredlistanimations.a_2 scrollListener = new ChatScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chat);
        cancelButton = (TextView) findViewById(R.id.act_sel_chat_cancel_btn);
        cancelButton.setOnClickListener(this);
        contactList = (PullToRefreshListView) findViewById(R.id.act_sel_chat_contact_list);
        contactList.setVisibility(View.VISIBLE);
        final boolean pauseOnScroll = true;
        final boolean pauseOnFling = true;
        contactList.setRefreshListener(this);
        contactList.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, scrollListener));
        contactList.setOnItemClickListener(this);
        emptyView = (View) findViewById(R.id.no_data);
        contactList.setBaseAdapter(adapter);
        loadCachedContacts();
        // The network request runs 500 ms after the cached list is shown, posted through a Handler
        // created here in onCreate.
        new Handler().postDelayed(new LoadContactsRunnable(this), 500);
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.act_sel_chat_cancel_btn:
                 finish();
                 break;
         }
    }

    @Override
    public final void onRefresh(PullToRefreshListView listView) {
        if(!refreshing) {
            refreshing = true;
            Logger.debug("refreshFeeds()");
            Bundle bundle = new Bundle();
            bundle.putBoolean("refresh", true);
            scrollToTop = true;
            requestContacts();
        }
    }

    private void loadCachedContacts() {
        try {
            String content = PrefsUtil.getString("contact_cached", null);
            // A missing or empty cache leaves friends unchanged and skips refreshDone; a parse
            // failure is caught and only logged.
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                ChatFriendListResponse response = new ChatFriendListResponse();
                response.parser(jsonObject);
                friends = response.getFriends();
                refreshDone();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void requestContacts() {
        MessageApi.getContacts(userId, "0", new ContactCallback(this));
    }

    final void refreshDone() {
        // Null and empty both show the empty view; the list becomes INVISIBLE rather than GONE, so
        // it keeps its layout space.
        if(friends == null || friends.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contactList.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            contactList.setVisibility(View.VISIBLE);
            if(scrollToTop) {
                scrollToTop = false;
                contactList.requestFocusFromTouch();
                contactList.setSelection(0);
            }
        }
        adapter.notifyDataSetChanged();
        refreshing = false;
        Logger.debug("mIsRefreshing =" + refreshing);
        // Runs on both branches, so the refresh header closes whether or not contacts were found.
        contactList.finishRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one against friends: list position 1 maps to friends.get(0).
        ChatFriend params = friends.get(position-1);
        Intent intent = new Intent(this,ChatActivity.class);
        intent.putExtra("name",params.getName());
        intent.putExtra("targetId",params.getUserId());
        intent.putExtra("company",params.getCompany());
        intent.putExtra("title",params.getTitle());
        intent.putExtra("avatar",params.getHeadUrl());
        startActivity(intent);
        // Finishing removes the picker, so going back from the chat skips it.
        finish();
    }
}
