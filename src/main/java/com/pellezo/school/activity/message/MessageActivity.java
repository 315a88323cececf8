/*
 * Shows the signed-in user's message list as a standalone screen and sends each tapped message to
 * its detail screen. onCreate reads the user id from preferences, wires the pull-to-refresh list
 * to this activity and starts a LoadMessagesTask. A pull gesture or a "new_message" event goes
 * through loadMessages, which starts a ClearMessagesTask only when no refresh is running and the
 * network is up. Opening a message reports it through reportMessageAction and clears its unread
 * count in NoticeDao. Detail screens are opened with request code 7, so onActivityResult can
 * reload the list when the user comes back.
 */
package com.pellezo.school.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pellezo.net.ApiClient;
import com.pellezo.net.MessageApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.activity.settings.NotificationCenter;
import com.pellezo.school.adapter.MessageAdapter;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListener {
	
	private static int loadCount = 0;
	
	public static String headVisibilityAction = "set_head_visibility";

	Handler handler = new MessageHandler(this);
	
	
	RelativeLayout noDataView;
    
    MessageAdapter adapter;
    
    PullToRefreshListView messageListView;
    
    ArrayList<Message> messages;
    
    String userId6;
    int pageIndex;
    Context appContext;
    
    boolean isResumed;
    boolean isRefreshing;
    
    private int headerCount = 0;
    
    private boolean hasPendingSync = false;
    
    private int retryCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is the code passed when onItemClick opens the comment, mention, profile,
        // like and system screens, so a return from any of them is handled here.
        if(requestCode == 7){//handle activity request code 7
            // Only result code 1213 carries a feed index. For example, mIndexFeed 3 deletes this
            // user's NoticeDao rows for resource "3", while the default -1 deletes nothing.
            if(resultCode==1213){//handle activity result code
                int mIndexFeed = data.getExtras().getInt("mIndexFeed",-1);//data passed which is intent
                if(mIndexFeed!=-1){
                    NoticeDao.deleteMessagesByResourceAndUser(MessageActivity.this,mIndexFeed+"",userId6);
                    adapter.notifyDataSetChanged();
                }
            }
            // The list is reloaded after every return with request code 7, whatever the result
            // code was.
            new LoadMessagesTask(MessageActivity.this, false).execute();
        }
    }

	@Override
	public void onBackPressed() {
		// Clears the per-user "message_has_new" flag on the way out. The back button in onClick
		// does the same, so the marker is reset however the screen is left.
		PrefsUtil.putBoolean(userId6, "message_has_new", false);
		PrefsUtil.commit();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			PrefsUtil.putBoolean(userId6, "message_has_new", false);
			PrefsUtil.commit();
			messageListView = null;
			finish();
			break;
		case R.id.btn_add_friend:
			Message message = (Message) v.getTag();
			if (message != null) {
				// The action is reported for every tapped button whose tag holds a message, even
				// when no friend request follows; message.isLoading is passed as the showLoading
				// flag.
				reportMessageAction(message.maxId, message.type + "", message.resourceId, message.resourceType + "", message.unreadCount + "", message.isLoading);
			}
			// No request is sent while one is already in flight (isLoading) or when agreeApply is
			// not 0, which keeps repeated taps from sending duplicate requests.
			if (message != null && !message.isLoading && message.agreeApply == 0) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					// Setting isLoading and redrawing before the request lets the row show the
					// pending state and blocks a second tap from sending again.
					message.isLoading = true;
					adapter.notifyDataSetChanged();
					
					// The message's userId is overwritten with the signed-in user, so the request
					// pairs this user ("userId") with the message's targetId ("uid").
					message.userId = userId6;
					String userId = message.userId;
					String targetId = message.targetId;
					AgreeApplyCallback callback = new AgreeApplyCallback(this,  this, true, message);
					com.http.client.RequestParams params = new com.http.client.RequestParams();
					params.put("uid", targetId);
					params.put("userId", userId);
					params.put("t", "1");
					ApiClient.sendRequest("http://app.example/follow/addfriend", params, callback);
				} else {
					ToastUtil.showToast(MessageActivity.this, R.string.tip_network_error, 0);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message);
		appContext = getApplicationContext();
		// Falls back to "0" when no user id is stored. This id keys the preferences flag and every
		// NoticeDao and markRead call in this class.
		userId6 = PrefsUtil.getString("userId", "0");
		findViewById(R.id.btn_back).setOnClickListener(this);
        noDataView = (RelativeLayout) findViewById(R.id.message_no_data);
        
        messageListView = null;
        messageListView = (PullToRefreshListView) findViewById(R.id.message_list);
        messageListView.setRefreshListener(this);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnItemLongClickListener(this);
        adapter = new MessageAdapter(appContext);
        messageListView.setBaseAdapter(adapter);
        
        new LoadMessagesTask(this, true).execute();
        
        // Registration happens after the first load starts and lasts until onDestroy, so events
        // also arrive while the screen is paused.
        EventBus.getDefault().register(this);
        
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		messageListView = null;
		super.onDestroy();
	}
	
	/**
	 * EventBus delivers posted String events here on the main thread. "new_message" reloads
	 * through loadMessages, which ignores it if a refresh is already running; "refresh_complete"
	 * ends the pull animation; any other string is ignored.
	 */
	public void onEventMainThread(String msg) {
		if ("new_message".equals(msg)) {
			loadMessages();
		} else if ("refresh_complete".equals(msg)) {
			messageListView.finishRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1; // 0 是头部刷新Header
		// Taps at or before the header give a negative index and are ignored.
		if (index >= 0) {
			Message message = messages.get(index);
			if (Message.TYPE_COMMENT == message.type) {
				Intent intent = new Intent(this, FeedDetailActivity.class);
				intent.putExtra("type_feed", Message.TYPE_COMMENT);
                intent.putExtra("feed_id", message.resourceId);
                startActivityForResult(intent, 7);
                reportMessageAction(message.maxId + "", message.type + "", message.resourceId + "", message.resourceType + "", message.unreadCount + "", false);
			} else if (Message.TYPE_AT_MENTION == message.type) {
                Intent intent = new Intent(appContext, AtListActivity.class);
                intent.putExtra("maxId", message.maxId);
                startActivityForResult(intent, 7);
                reportMessageAction(message.maxId + "", message.type + "", "", message.resourceType + "", message.unreadCount + "", false);
            } else if (Message.TYPE_APPLY_FRIENDS == message.type || Message.TYPE_FRIEND_AGREE == message.type) {
            	// Friend-request and friend-accepted rows open the profile without calling
            	// reportMessageAction.
            	ProfileActivity.startProfileWithMessage(this, message, null,  7, 0);
			} else if (Message.TYPE_LIKE == message.type) {
                FeedDetailActivity.startWithFeedIdAndType(this, message.resourceId, Message.TYPE_LIKE, 7);
                reportMessageAction(message.maxId + "", message.type + "", message.resourceId + "", message.resourceType + "", message.unreadCount + "", false);
			} else if (Message.TYPE_SYSTEM == message.type) {
                Intent intent = new Intent(this, SysListActivity.class);
                intent.putExtra("maxId", message.maxId);
                intent.putExtra("unreadCount", message.unreadCount);
                startActivityForResult(intent, 7);
                reportMessageAction(message.maxId + "", message.type + "", "", message.resourceType + "", message.unreadCount + "", false);
            }
			// The unread count is cleared for every tapped row, including types that no branch
			// above matched.
			NoticeDao.clearUnreadCount(this, userId6, message.maxId);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Unlike onItemClick, this uses the list's actual header count to find the row.
		int index = position - messageListView.getHeaderViewsCount();
		final Message message = messages.get(index);
		// Confirm deletes through DeleteMessageClickListener, which gets the message and its
		// index; cancel and dismiss have their own listeners.
		final Dialog dialog = new AlertDialogBuilder(this)
				.setTitle(getString(R.string.prompt))
				.setMessage(getString(R.string.isdeletethismessage))
				.setPositiveButton(getString(R.string.btn_confirm), new DeleteMessageClickListener(this, message, index))
				.setNegativeButton(getString(R.string.btn_cancel), new CancelClickListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new ResultDismissListener(this));

		// This true setting replaces the false one set above, so touching outside the dialog or
		// pressing back closes it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}


	@Override
	protected void onPause() {
		// isResumed is true only between onResume and onPause.
		isResumed = false;
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("message");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public final void onRefresh(PullToRefreshListView view) {
		loadMessages();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// Entering the screen cancels pending notifications through NotificationCenter.
		NotificationCenter.getInstance(this).cancelNotification();
		com.umeng.analytics.MobclickAgent.onPageStart("message");
        com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// always reports without a loading dialog, whatever showLoading says
	static void reportMessageActionSilently(MessageActivity activity, String maxId, String type, String resourceId, String resourceType, String unreadCount, boolean showLoading) {
		activity.reportMessageAction(maxId, type, resourceId, resourceType, unreadCount, false);
	}
	
	final void reportMessageAction(String maxId, String type, String resourceId, String resourceType, String unreadCount, boolean showLoading) {
		// The activity is handed to DeleteMessageCallback as its second argument only when
		// showLoading is true; otherwise null is passed. The maxId goes along with it.
		MessageApi.markRead(userId6, maxId, type, resourceId,
				resourceType, unreadCount, new DeleteMessageCallback(this, showLoading ? this : null, true, showLoading, maxId));
	}
	
	public final void loadMessages() {
		// isRefreshing blocks overlapping refreshes, so a second pull or event while one is
		// running does nothing.
		if (!isRefreshing) {
			isRefreshing = true;
			if (NetworkUtil.isNetworkAvailable(this)) {
				// On this path isRefreshing stays true after the task starts; within this class
				// only the offline branch below clears it.
				new ClearMessagesTask(this).execute();
			} else {
				ToastUtil.showToast(MessageActivity.this, getResources().getString(R.string.tip_network_error));
				// When offline, the pull animation ends and the flag is reset at once, so the next
				// pull can try again.
				messageListView.finishRefresh();
				isRefreshing = false;
			}
		}
	}
}
