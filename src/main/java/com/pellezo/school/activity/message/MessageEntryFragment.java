/*
 * Shows the message entry list inside a host activity, merging notice messages and private chat
 * conversations into one sorted list. Each onResume starts a LoadEntryDataTask and registers for
 * EventBus, and onPause unregisters. As a result, "new_message" and chat events trigger
 * fetchMessages only while the fragment is in the foreground. refreshMessageList turns the stored
 * EntryData (unreadStore) into Message rows, sorts them with MessageTimeComparator and pushes them
 * into the adapter, optionally followed by a network sync. Taps send each row type to its screen
 * and report it through reportMessageAction, and long presses offer deletion through a confirm
 * dialog.
 */
package com.pellezo.school.activity.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellezo.net.MessageApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseFragment;
import com.pellezo.school.activity.chat.ChatActivity;
import com.pellezo.school.activity.feed.FeedDetailNormalView;
import com.pellezo.school.activity.profile.AttentionBaseActivityNew;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.activity.settings.NotificationCenter;
import com.pellezo.school.adapter.MessageAdapter;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class MessageEntryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListener {

					RelativeLayout noDataView;
	           
	                  MessageAdapter adapter;
	                  /**
	                   * Holds the latest loaded entry data that refreshMessageList reads; while it
	                   * is null that method does nothing.
	                   */
	                  EntryData unreadStore;
	private PullToRefreshListView messageListView;
    
    Context appContext;
    private Activity hostActivity;
    
    boolean isResumed;
    /**
     * Set while a sync started by fetchMessages is running, so a second sync cannot start on top
     * of it.
     */
    boolean isLoading;
    
    private LinkedList<String> pendingList = new LinkedList<String>();
    
    /**
     * Built with the no-argument constructor, this static Handler binds to the looper of the
     * thread that loads the class; postMessageUpdate posts through it.
     */
    static Handler uiHandler = new Handler();
	private ImageView startChatButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity and its application context are captured once here, and the adapter in
        // onCreateView is built with that application context.
        hostActivity = getActivity();
        appContext = hostActivity.getApplicationContext();
    }

    @Override
    @SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        
		// Inflated without a parent; the fragment returns the view and lets the container attach
		// it.
		View contentView = inflater.inflate(R.layout.fragment_message, null, false);

        noDataView = (RelativeLayout) contentView.findViewById(R.id.message_no_data);
        
        startChatButton = (ImageView)contentView.findViewById(R.id.start_chat);
        startChatButton.setOnClickListener(this);
        
        messageListView = null;
        adapter = new MessageAdapter(appContext);
        messageListView = (PullToRefreshListView) contentView.findViewById(R.id.message_list);
        messageListView.setRefreshListener(this);
        messageListView.setOnItemClickListener(this);
        messageListView.setOnItemLongClickListener(this);
        messageListView.setBaseAdapter(adapter);
        
        return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Clears the per-user "message_has_new" flag and drops the list reference, but leaves
			// the host activity open.
			PrefsUtil.putBoolean(userId, "message_has_new", false);
			PrefsUtil.commit();
			messageListView = null;

			break;
			
		case R.id.start_chat:
			Intent i = new Intent(getActivity(),SelectChatActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(String msg) {
		// Any event string containing "chat_", as well as "new_message", triggers a sync through
		// fetchMessages.
		if ("new_message".equals(msg)||msg.indexOf("chat_")!=-1) {
			fetchMessages();
		} else if ("refresh_complete".equals(msg)) {
			messageListView.finishRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1; // 0 是头部刷新Header
		if (index >= 0) {
			// Every tap needs the network: when offline a toast is shown and nothing opens.
			if(!NetworkUtil.isNetworkAvailable(getActivity()))
			{
				ToastUtil.showToast(getActivity(), R.string.networkerror);
				return;
			}
			// Rows are read from the adapter's current list, which refreshMessageList fills, so
			// the index must match that list's order.
			Message message = adapter.getMessages().get(index);
            if (Message.TYPE_COMMENT == message.type) {
				Intent intent = new Intent(getActivity(), FeedDetailNormalView.class);
				intent.putExtra("mIndexFeed", index);
				intent.putExtra("feed_type", 101);
                intent.putExtra("feed_id", message.resourceId);
                startActivityForResult(intent, 7);
                reportMessageAction(message.maxId + "", message.type + "", message.resourceId + "", message.resourceType + "", message.unreadCount + "", false);
			} else if (Message.TYPE_AT_MENTION == message.type) {
                Intent intent = new Intent(appContext, AtListActivity.class);
                intent.putExtra("maxId", message.maxId);
                startActivityForResult(intent, 7);
                reportMessageAction(message.maxId + "", message.type + "", "", message.resourceType + "", message.unreadCount + "", false);
            } else if (Message.TYPE_APPLY_FRIENDS == message.type || Message.TYPE_FRIEND_AGREE == message.type) {
            	ProfileActivity.startProfileWithMessage(hostActivity, message, null, 7, 0);
			} else if (Message.TYPE_GUAN_ZHU == message.type) {
            	Intent intent = new Intent();
				intent.setClass(getActivity(), AttentionBaseActivityNew.class);
				intent.putExtra("type", 2);
				intent.putExtra("targetId", 1);
				startActivity(intent);
				reportMessageAction(message.maxId + "", message.type + "", message.resourceId + "", message.resourceType + "", message.unreadCount + "", false);
			} else if (Message.TYPE_LIKE == message.type ) {
                FeedDetailNormalView.launch(hostActivity,message.resourceId,7);
                reportMessageAction(message.maxId + "", message.type + "", message.resourceId + "", message.resourceType + "", message.unreadCount + "", false);
			} else if (Message.TYPE_SYSTEM == message.type) {
                Intent intent = new Intent(getActivity(), SysListActivity.class);
                intent.putExtra("maxId", message.maxId);
                intent.putExtra("unreadCount", message.unreadCount);
                startActivityForResult(intent, 7);
                reportMessageAction(message.maxId + "", message.type + "", "", message.resourceType + "", message.unreadCount + "", false);
                
            } else if(Message.TYPE_SIXIN==message.type){
            	Intent chatIntent = new Intent(appContext, ChatActivity.class);
            	chatIntent.putExtra("name", message.name);
            	chatIntent.putExtra("targetId", message.targetId);
            	chatIntent.putExtra("avatar", message.avatar);
            	chatIntent.putExtra("statistics", 0);
            	startActivity(chatIntent);
            }
			// Chat rows keep their NoticeDao unread count; every other row, including types no
			// branch matched, has it cleared.
			if(Message.TYPE_SIXIN!=message.type)
				NoticeDao.clearUnreadCount(hostActivity, userId, message.maxId);
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Finds the row using the list's real header count, where onItemClick subtracts a fixed 1.
		int index = position - messageListView.getHeaderViewsCount();
		final Message message = adapter.getMessages().get(index);
		final Dialog dialog = new AlertDialogBuilder(hostActivity)
				.setTitle(getString(R.string.prompt))
				.setMessage(getString(R.string.isdeletethismessage))
				.setPositiveButton(getString(R.string.btn_confirm), new DeleteEntryClickListener(this, message, index))
				.setNegativeButton(getString(R.string.btn_cancel), new EntryCancelClickListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new EntryDismissListener(this));

		// This true setting replaces the false one set above, so touching outside the dialog or
		// pressing back closes it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}


	@Override
	public void onPause() {
		isResumed = false;
		// This matches the registration in onResume, so no EventBus events reach the fragment
		// while it is paused.
		EventBus.getDefault().unregister(this);
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("message");
	}
	
	@Override
	public final void onRefresh(PullToRefreshListView view) {
		fetchMessages();		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume hides the school and feed guide views in the host activity's layout.
		getActivity().findViewById(R.id.rl_school_guid).setVisibility(View.GONE);
		getActivity().findViewById(R.id.rl_feed_guid).setVisibility(View.GONE);
		
		isResumed = true;
		NotificationCenter.getInstance(appContext).cancelNotification();
		com.umeng.analytics.MobclickAgent.onPageStart("message");
		// The entry data is reloaded on every resume, so returning from a chat or detail screen
		// refreshes the list.
		new LoadEntryDataTask(this, true).execute();
		
		EventBus.getDefault().register(this);
	}

	// always reports without a loading dialog, whatever showLoading says
	static void reportMessageActionSilently(MessageEntryFragment fragment, String maxId, String type, String resourceId, String resourceType, String unreadCount, boolean showLoading) {
		fragment.reportMessageAction(maxId, type, resourceId, resourceType, unreadCount, false);
	}
	
	final void reportMessageAction(String maxId, String type, String resourceId, String resourceType, String unreadCount, boolean showLoading) {
		// The fragment is handed to EntryRequestCallback only when showLoading is true; otherwise
		// null is passed.
		MessageApi.markRead(userId, maxId, type, resourceId, resourceType, unreadCount, new EntryRequestCallback(this, showLoading ? this : null, true));
	}

	static void postMessageUpdate(MessageEntryFragment fragment, Message message) {
		// A null message is dropped; any other message is posted to run later on the handler's
		// thread rather than inline.
		if (message != null) {
			uiHandler.post(new ShowMessageRunnable(fragment, message));
		}
	}
	
	private void fetchMessages() {
		// isLoading stops overlapping syncs; only the offline branch below resets it inside this
		// class.
		if (!isLoading) {
			isLoading = true;
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				new SyncMessagesTask(this, (byte) 0).execute();
			} else {
				ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.tip_network_error));
				messageListView.finishRefresh();
				isLoading = false;
			}
		}
	}

	public final void refreshMessageList(final boolean syncMessage) {
	    // Until unreadStore is set, nothing happens and the adapter is not redrawn either.
	    if (unreadStore!=null) {
	        EntryData data = unreadStore;
	        ArrayList<Message> list = new ArrayList<Message>();
	        if(data.messages != null){
	        	list.addAll(data.messages);
	        }
	        // Chats from secondaryChatMessages keep their unread count, while those from
	        // chatMessages below get 0. For example, 2 notice messages, one secondary chat with
	        // target "42" and unread 5, and one chat with an empty target id give a list of 3
	        // rows, the chat row showing 5 unread.
	        if(data.secondaryChatMessages != null)
	        for(ChatMessage chatMessage:data.secondaryChatMessages)
	        {
	        	Logger.debugWithTag("UnReadChatMessage", chatMessage.toString());
		    	// Chats without a target id are skipped, because the row's target id is what
		    	// ChatActivity is opened with.
		    	if(!TextUtils.isEmpty(chatMessage.getTargetid()))
		    	{
		    		String targetId = chatMessage.getTargetid();
		    		Message myMessage = new Message();
		            myMessage.type = Message.TYPE_SIXIN;
		            myMessage.userId = userId;
		            myMessage.targetId = targetId;
		            // Image messages show a fixed placeholder text instead of their content.
		            if(chatMessage.getMediatype()==MessageType.IMAGE)
		            	myMessage.content = "[图片]";
		            else
		            	myMessage.content = chatMessage.getContent();
		            // For received messages the row uses the chat message's own avatar and name;
		            // for any other type it uses the target's avatar and name.
		            if(chatMessage.getType()==ChatMessage.MESSAGE_TYPE.RECEIVE)
		            {
		            	myMessage.avatar = chatMessage.getAvatar();
		            	myMessage.name = chatMessage.getName();
		            }
		            else
		            {
		            	myMessage.avatar = chatMessage.getTargetAvatar();
		            	myMessage.name = chatMessage.getTargetName();
		            }
		            myMessage.updateTime = chatMessage.getTimestamp();
		            myMessage.unreadCount = chatMessage.unread;
		            list.add(myMessage);
		    	}
	        }
	        if(data.chatMessages != null)
	        for(ChatMessage chatMessage:data.chatMessages)
	        {
	        	Logger.debugWithTag("ReadChatMessage", chatMessage.toString());
		    	if(!TextUtils.isEmpty(chatMessage.getTargetid()))
		    	{
		    		String targetId = chatMessage.getTargetid();
		    		Message myMessage = new Message();
		            myMessage.type = Message.TYPE_SIXIN;
		            myMessage.userId = userId;
		            myMessage.targetId = targetId;
		            if(chatMessage.getMediatype()==MessageType.IMAGE)
		            	myMessage.content = "[图片]";
		            else
		            	myMessage.content = chatMessage.getContent();
		            myMessage.updateTime = chatMessage.getTimestamp();
		            if(chatMessage.getType()==ChatMessage.MESSAGE_TYPE.RECEIVE)
		            {
		            	myMessage.avatar = chatMessage.getAvatar();
		            	myMessage.name = chatMessage.getName();
		            }
		            else
		            {
		            	myMessage.avatar = chatMessage.getTargetAvatar();
		            	myMessage.name = chatMessage.getTargetName();
		            }
		            myMessage.unreadCount = 0;

		            list.add(myMessage);
		    	}
	        }
	        
	        // Notice rows and chat rows are ordered together by MessageTimeComparator.
	        Collections.sort(list, new MessageTimeComparator(this));
	        // While paused, the merged list is discarded and the adapter keeps its old rows; only
	        // the redraw at the end still runs.
	        if (isResumed) {
	        	// An empty merged list leaves the adapter's previous rows in place instead of
	        	// clearing them.
	        	if(list.size()>0){
	        		adapter.setMessages(list);
	        		adapter.notifyDataSetChanged();
	        	}
	        	// The no-data view follows the adapter's contents, not the new list, so old rows
	        	// keep it hidden even when the merged list is empty.
	        	if (adapter.getMessages() == null || adapter.getMessages().size() <= 0) {
	        		noDataView.setVisibility(View.VISIBLE);
	        		}
	        	else{
					noDataView.setVisibility(View.GONE);
				}
				if (isResumed && messageListView != null) {
					messageListView.finishRefresh();
					// With syncMessage true, showing the local data is followed by a network fetch
					// through fetchMessages, which does nothing if a sync is already running.
					if (syncMessage) {
						fetchMessages();
					}
				}
	        }
	        adapter.notifyDataSetChanged();
	    }
	}
}
