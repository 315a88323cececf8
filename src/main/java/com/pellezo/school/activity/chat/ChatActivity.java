/*
 * Runs a one-to-one chat screen with the target named in the launch intent. It loads the stored
 * conversation from MessageDao into a pull-to-refresh list backed by ChatMsgViewAdapter, and sends
 * text, image and article messages through a per-target MessageSender from ConnectionManager.
 * Other components reach the UI through the notify methods, which queue codes 0, 1, 5, 6 and 1314
 * on the ChatHandler. While the screen is in the foreground, incoming messages arrive through a
 * MessageManager listener registered in onResume; while it is paused they arrive through a
 * broadcast receiver registered in onPause. Draft text and input mode per target survive in the
 * static chatStates map, and target "0" gets a reduced input bar.
 */
package com.pellezo.school.activity.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.adapter.ChatMsgViewAdapter;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.message.MessageManager;
import com.pellezo.school.message.audio.AudioPlayer;
import com.pellezo.school.message.audio.AudioRecorder;
import com.pellezo.school.message.chat.ExtendedMessageCallback;
import com.pellezo.school.message.chat.MessageSender;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatState;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.picture.ImagePreview;
import com.pellezo.school.picture.PictureActivity;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.Pair;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatActivity extends PictureActivity implements View.OnClickListener, PullToRefreshListener {
	/**
	 * Compared against the request code in onActivityResult; the returned content URI is resolved
	 * to a file path there and passed to the preview screen.
	 */
	private static final int GET_ALBUM_PICTURE = 1103;
	/**
	 * Matched against the result code in onActivityResult, not the request code.
	 */
	private static final int SEND_EMAIL = 1107;
	public PullToRefreshListView chatList;
	/**
	 * Static, so each target's saved input mode and draft text outlive this activity instance;
	 * written on return, back and pause, and read in onCreate and onNewIntent.
	 */
	public static HashMap<String, ChatState> chatStates = new HashMap<String, ChatState>();
	/**
	 * Static and overwritten by both onCreate and onNewIntent; the value "0" switches the screen
	 * to its reduced input bar and turns off auto scroll.
	 */
	public static String targetId;
	public static String targetName = "";
	public static Boolean statusFlag = false;
	public static Boolean refreshFlag = false;
	/** 插着耳机：不按光线切到听筒，也不调暗屏幕 */
	public static boolean isLoading = false;
	/** 光线变暗已切到听筒 */
	public static boolean isRecording = false;
	/**
	 * Rebuilt around the current messages list in onCreate and again in onNewIntent.
	 */
	ChatMsgViewAdapter adapter;

	/**
	 * Fetched from ConnectionManager for the current target, and replaced when onNewIntent
	 * switches targets.
	 */
	MessageSender messageSender;
	/**
	 * Holds the last text message returned by sendText, which the send button also appends to
	 * messages.
	 */
	ChatMessage pendingMessage;
	/**
	 * Set to null in onDestroy so that the notify methods stop queuing work after the screen is
	 * gone.
	 */
	Handler handler;
	/**
	 * Logged-in user's id from preferences, defaulting to "0"; used as the owner key in every
	 * local DAO query in this class.
	 */
	String userId3;
	/**
	 * Kept oldest first. loadHistory fills it, onRefresh prepends older pages, and sends and
	 * addMessage append.
	 */
	List<ChatMessage> messages;
	/**
	 * Scratch lists rebuilt on each pull-to-refresh: fetchedMessages holds the DAO result and
	 * olderMessages holds the same rows reversed.
	 */
	List<ChatMessage> olderMessages;
	List<ChatMessage> fetchedMessages;

	DisplayMetrics displayMetrics;

	AudioRecorder voiceRecorder;
	ImageView recordImage;

	File imageFile;
	String avatar;
	private boolean isVip;

	String userInfo;

	ImageView imageView;
	private ChatState chatState;

	private InputMethodManager inputMethodManager;
	private WindowManager.LayoutParams windowParams;
	private Uri imageUri;

	// 场景内容条的组件
	RelativeLayout changeLayout;
	private ImageView changeCloseButton;
	private BaseUser baseUser;
	private User currentUser;
	RelativeLayout remindLayout;

	private Button returnButton;

	private Button contactButton;

	private TextView headerText;

	private Button textModeButton;

	private Button voiceModeButton;

	private Button textPlusButton;

	private Button voicePlusButton;

	private Button picPlusButton;

	private RelativeLayout textInputLayout;

	private RelativeLayout voiceInputLayout;

	EditText messageText;

	private Button sendButton;

	private RelativeLayout messageBox;

	private IntentFilter intentFilter;

	private int followType;
	private int statistics;

	/**
	 * onPause stops the recorder, dismisses the popup and cancels the timer only when this is
	 * true.
	 */
	Boolean isScrolling = false;

	int unreadCount = 0;

	int firstVisible;
	int lastVisible;

	PopupWindow popupWindow;

	/**
	 * Safe to call from any thread, because the Handler queues code 1 to the thread it was created
	 * on; a null handler (after onDestroy) makes this a no-op.
	 */
	public final void notifyListUpdated() {
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Queues code 5 with the same null guard as notifyListUpdated.
	 */
	public final void notifyScrollBottom() {
		if (handler != null) {
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * Queues code 6 with the same null guard.
	 */
	public final void notifyReadState() {
		if (handler != null) {
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Carries the message itself in obj under code 1314, so the handler receives the object rather
	 * than just a signal.
	 */
	public final void postMessage(ChatMessage message) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 1314;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	Timer timer;

	private boolean autoScroll = true;

	private View titleBar;

	Button voiceHoldButton;

	private View newChatTip;

	TextView remindText;

	boolean pendingFlag = false;

	View voiceView;

	AtomicBoolean isActive = new AtomicBoolean(true);
	/**
	 * Registered in onCreate for headset plug actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
	/**
	 * Filled in onStart from the serializable "message_list" extra, when the intent has one.
	 */
	private ArrayList<Pair<String, String>> messageList = null;

	/**
	 * A synchronized LinkedHashMap keeps insertion order and makes single calls thread-safe, but
	 * iterating it still requires holding the map's lock.
	 */
	Map<Long, ChatMessage> messageMap = Collections.synchronizedMap(new LinkedHashMap<Long, ChatMessage>());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat);

		// Must be read before the DAO lookups below, which key on it.
		userId3 = PrefsUtil.getString("userId", "0");

		Bundle extras = this.getIntent().getExtras();

		if (extras != null) {
			targetId = extras.getString("targetId");
			targetName = extras.getString("name");
			avatar = extras.getString("avatar");
			// A followType of -2 marks "not supplied"; the profile click skips setFollowType for
			// that value.
			statistics = extras.getInt("statistics", 0);
			followType = extras.getInt("followType", -2);
			isVip = extras.getBoolean("isVip");
		}

		// Stored profile of the target, or null when none is stored; it supplies fallbacks and the
		// VIP flag below.
		baseUser = UserDao.queryBaseUser(this, userId3, targetId);

		// Stored name and avatar are used only when both extras are empty; if just one is missing,
		// it stays empty.
		if (TextUtils.isEmpty(targetName) && TextUtils.isEmpty(avatar)) {
			if (baseUser != null) {
				targetName = baseUser.getDisplayName();
				avatar = baseUser.getAvatar();
			}
		}
		if(baseUser != null) {
			// The stored VIP flag overrides the isVip extra whenever a stored profile exists.
			isVip = baseUser.isVip();
			baseUser.reason = getIntent().getStringExtra("reason");
		}

		userInfo = UserDao.queryAvatar(this, userId3);

		// Uses the current user's id as both user and target, then refreshUser fills in the rest
		// from the database; the resulting display name and avatar are handed to getSender below.
		currentUser = new User();
		currentUser.setUserId(getCurrentUserId());
		currentUser.setTargetId(getCurrentUserId());
		currentUser.setUserType("1");
		UserDao.refreshUser(this, currentUser);
		
		IntentFilter intentFromHeadsetFilter = new IntentFilter();
		intentFromHeadsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, intentFromHeadsetFilter);
		// The sender is bound to both sides' names and avatars, so this call must follow the name
		// fallback above.
		messageSender = ConnectionManager.getInstance().getSender(targetId, targetName, avatar, currentUser.getDisplayName(), currentUser.getAvatar());

		String company = extras.getString("company");
		String title = extras.getString("title");
		if (company != null || title != null) {
			// Builds a remark only when at least one extra is present; for example, company "X"
			// with no title gives "company:X###title:".
			StringBuilder sb = new StringBuilder();
			sb.append("company:");
			if (company != null)
				sb.append(company);
			sb.append("###title:");
			if (title != null)
				sb.append(title);
			messageSender.setRemark(sb.toString());
		}

		// The sender takes the VIP flag as an int: 1 for true, 0 for false.
		messageSender.setIsVip(isVip ? 1 : 0);
		if (baseUser != null)
			messageSender.setReason(baseUser.reason);

		displayMetrics = this.getResources().getDisplayMetrics();

		chatList = (PullToRefreshListView) this.findViewById(R.id.chatlist);
		messageBox = (RelativeLayout) this.findViewById(R.id.MessageBox);
		sendButton = (Button) this.findViewById(R.id.MessageSendButton);
		messageText = (EditText) this.findViewById(R.id.MessageText);
		headerText = (TextView) this.findViewById(R.id.chatheader);
		returnButton = (Button) this.findViewById(R.id.chat_btnReturn);
		textModeButton = (Button) this.findViewById(R.id.chattextbutton);
		voiceModeButton = (Button) this.findViewById(R.id.chatvoicebutton);
		voiceHoldButton = (Button) this.findViewById(R.id.viceButton);
		textPlusButton = (Button) this.findViewById(R.id.textPlusButton);
		voicePlusButton = (Button) this.findViewById(R.id.voicePlusButton);
		picPlusButton = (Button) this.findViewById(R.id.picPlusButton);
		textInputLayout = (RelativeLayout) this.findViewById(R.id.textchat_rl);
		voiceInputLayout = (RelativeLayout) this.findViewById(R.id.voicechat_rl);
		changeLayout = (RelativeLayout) this.findViewById(R.id.change_rl);
		remindLayout = (RelativeLayout) findViewById(R.id.chat_remind_layout);
		newChatTip = findViewById(R.id.ll_new_chat_tip);
		changeCloseButton = (ImageView) this.findViewById(R.id.change_close);
		remindText = (TextView) this.findViewById(R.id.remind_TV);
		titleBar = this.findViewById(R.id.chat_title_bar);
		chatList.markRefreshed(true);
		contactButton = (Button) this.findViewById(R.id.tocontact_btn);
		contactButton.setVisibility(View.GONE);
		changeLayout.setVisibility(View.GONE);
		remindLayout.setVisibility(View.GONE);

		returnButton.setOnClickListener(this);
		changeCloseButton.setOnClickListener(this);
		textModeButton.setOnClickListener(this);
		voiceModeButton.setOnClickListener(this);
		textPlusButton.setOnClickListener(this);
		voicePlusButton.setOnClickListener(this);
		picPlusButton.setOnClickListener(this);
		chatList.setRefreshListener(this);
		contactButton.setOnClickListener(this);
		titleBar.setOnClickListener(this);

		chatList.markRefreshed(true);

		// Created only after the views are wired, so notify calls made earlier than this point are
		// dropped.
		handler = new ChatHandler(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Default state, replaced below when a saved state exists for this target.
		chatState = new ChatState();
		// 查询对话列表
		messages = loadHistory();
		chatList.setOnTouchListener(new ListTouchListener(this));

		chatList.setVisibility(View.VISIBLE);

		headerText.setText(targetName);

		adapter = new ChatMsgViewAdapter(this, messages, avatar, userInfo, targetId,messageSender,sendListener,userId);
		chatList.setBaseAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Selecting the position equal to the item count puts the list at its end.
		chatList.setSelection(adapter.getCount());

		messageText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only when the list is already showing its last position does it post code 0, 200
				// ms later.
				if (adapter.getCount() == chatList.getLastVisiblePosition()) {
					handler.sendEmptyMessageDelayed(0, 200);
				}
			}
		});

		// Restores the input mode saved for this target; with no saved state, or for target "0",
		// the text pad is shown.
		if (!targetId.equals("0")) {
			if (chatStates.size() > 0) {
				chatState = chatStates.get(targetId);
				if (chatState != null) {
					if (chatState.getInputType().equals("voice")) {
						voiceInputLayout.setVisibility(View.VISIBLE);
						textInputLayout.setVisibility(View.GONE);
					} else {
						voiceInputLayout.setVisibility(View.GONE);
						textInputLayout.setVisibility(View.VISIBLE);
						messageText.requestFocus();
						if (!TextUtils.isEmpty(chatState.getContext())) {
							messageText.setText(chatState.getContext());
							messageText.setSelection(chatState.getContext().length());
						}
					}
					// Runs for both modes, so in voice mode the draft is still placed in the
					// hidden text box and is saved again on the next pause.
					if(!TextUtils.isEmpty(chatState.getContext()))
					{
						try{
							messageText.setText(chatState.getContext());
							messageText.setSelection(chatState.getContext().length());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					voiceInputLayout.setVisibility(View.GONE);
					textInputLayout.setVisibility(View.VISIBLE);
				}
			} else {
				voiceInputLayout.setVisibility(View.GONE);
				textInputLayout.setVisibility(View.VISIBLE);
			}
		} else {
			voiceInputLayout.setVisibility(View.GONE);
			textInputLayout.setVisibility(View.VISIBLE);
		}

		// Target "0" starts with auto scroll off; every other target starts with it on.
		if("0".equals(targetId)) {
			autoScroll = false;
		} else {
			autoScroll = true;
		}

		messageText.setFocusable(false);

		//滑动消息列表到底部
		ScrollToBottomTask runnable = new ScrollToBottomTask(this);
		// A Handler created on the main thread posts the scroll-to-bottom task there one second
		// after creation.
		new Handler().postDelayed(runnable, 1000);
	}

	public final void addMessage(ChatMessage message) {
		try {
			// Duplicates by id are skipped, but code 0 is still posted so the list refreshes
			// either way; any exception is only printed.
			if (isNewMessage(messages, message)) {
				messages.add(message);
			}
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan comparing ids with ==. A null or empty list always counts as new; for example,
	 * ids [3, 5] with an incoming 5 returns false.
	 */
	static boolean isNewMessage(List<ChatMessage> messages, ChatMessage message) {
		if (messages == null || messages.size() == 0) {
			return true;
		}

		for (int i = 0, size = messages.size(); i < size; i++) {
			if (messages.get(i).getId() == message.getId()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Passed to every send call and to the adapter, so all send results come back through this one
	 * callback.
	 */
	ExtendedMessageCallback sendListener = new MessageSendListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_title_bar:
			// Tapping the title bar jumps to the first row, but only when the list has child
			// views.
			if(chatList != null && chatList.getChildCount()>0){
				chatList.setSelection(0);
			}
			break;

		case R.id.chat_btnReturn:
			hideKeyboard2();
			// Saves the mode and draft for this target before finishing, the same way back and
			// onPause do.
			if (voiceInputLayout.getVisibility() == View.VISIBLE) {
				chatState = new ChatState();			
				chatState.setInputType("voice");
				chatState.setContext(messageText.getText().toString());
				chatStates.put(targetId, chatState);
			} else {
				chatState = new ChatState();
				chatState.setInputType("text");
				chatState.setContext(messageText.getText().toString());
				chatStates.put(targetId, chatState);
			}
			finish();
			break;

		case R.id.tocontact_btn:
			hideKeyboard2();
			// Target "0" never opens a profile. Without a stored profile, a minimal one is built
			// from the launch extras.
			if(!"0".equals(targetId)) {
				if (baseUser == null) {
					baseUser = new BaseUser();
					baseUser.setDisplayName(targetName);
					baseUser.setAvatar(avatar);
					if(followType != -2) {
						baseUser.setFollowType(followType);
					}
				} else {
					if(followType != -2) {
						baseUser.setFollowType(followType);
					}
				}
	
				ProfileActivity.startProfile(ChatActivity.this, targetId, baseUser, 0, 0);
			}
			break;

		case R.id.chattextbutton:
			voiceInputLayout.setVisibility(View.GONE);
			textInputLayout.setVisibility(View.VISIBLE);
			messageText.requestFocus();
			// toggleSoftInput flips the keyboard state rather than forcing it open.
			inputMethodManager.toggleSoftInput(0, 0);
			if (adapter.getCount() == chatList.getLastVisiblePosition()) {
				handler.sendEmptyMessageDelayed(0, 500);
			}
			break;
		case R.id.chatvoicebutton:
			voiceInputLayout.setVisibility(View.VISIBLE);
			textInputLayout.setVisibility(View.GONE);
			hideKeyboard2();
			break;
		case R.id.textPlusButton:
			try {
				hideKeyboard2();
				// The dialog is shown before its content view is set, so the window exists when
				// setContentView is called.
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_chat_select_img);

				Button takePhoto = (Button) window.findViewById(R.id.dial_chat_sel_camera);
				Button selectPic = (Button) window.findViewById(R.id.dial_chat_sel_locat);
				Button cancel = (Button) window.findViewById(R.id.dial_chat_sel_cancel);

				takePhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (dialog.isShowing()) {
							dialog.dismiss();
						}

						// The camera path needs mounted external storage; otherwise a toast is
						// shown and nothing starts.
						if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
						{
							ToastUtil.showToast(ChatActivity.this, getString(R.string.nosdcard));
							return;
						}
						else
						{
							// When no file can be created, the camera is not started.
							imageFile = ImageFileUtil.createImageFile(ChatActivity.this);
			
							if (imageFile != null) {
								// The camera result comes back to onPictureResult with code 1102,
								// and the album result with code 1101.
								startGetPic(imageFile, false, 1102, 1000, 2, 800, 600);
								}
						}
					}
				});

				selectPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						
						startGetPic(null, 1101, 1001, 1);
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Posted whether or not the dialog setup threw.
			handler.sendEmptyMessage(0);
			break;
		case R.id.voicePlusButton:
			try {
				hideKeyboard2();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.change_close:
			changeLayout.setVisibility(View.GONE);
			break;
		}
	}	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Unregisters the old target's listener before targetId is overwritten below; afterwards,
		// that key could no longer be reached.
		if (!TextUtils.isEmpty(targetId)) {
			MessageManager.getInstance().unregisterListener(targetId);
		}

		chatList.markRefreshed(true);

		Bundle extras = new Bundle();
		extras = this.getIntent().getExtras();

		// Only targetId, name and avatar are re-read here. statistics, followType and the remark
		// keep their values from the previous intent.
		targetId = extras.getString("targetId");
		targetName = extras.getString("name");
		avatar = extras.getString("avatar");

		baseUser = UserDao.queryBaseUser(this, userId3, targetId);

		if (TextUtils.isEmpty(targetName)
				&& TextUtils.isEmpty(avatar)) {
			if (baseUser != null) {
				targetName = baseUser.getDisplayName();
				avatar = baseUser.getAvatar();
			}
		}
		if(baseUser != null)
			isVip = baseUser.isVip();

		userInfo = UserDao.queryAvatar(this, userId3);

		// A new sender and a new adapter are built for the new target; the old adapter is simply
		// replaced.
		messageSender = ConnectionManager.getInstance().getSender(targetId, targetName, avatar, currentUser.getDisplayName(), currentUser.getAvatar());
		messageSender.setIsVip(isVip ? 1 : 0);

		messages = loadHistory();
		chatList.setVisibility(View.VISIBLE);

		headerText.setText(targetName);

		adapter = new ChatMsgViewAdapter(ChatActivity.this, messages, avatar, userInfo, targetId,
				messageSender, sendListener,userId);
		chatList.setBaseAdapter(adapter);
		chatList.setSelection(adapter.getCount());

		// Same restore logic as onCreate, except the draft is only restored in text mode.
		if (!targetId.equals("0")) 
		{
			if(chatStates.size()>0)
			{
				chatState = chatStates.get(targetId);
				if (chatState != null)
				{
					if(chatState.getInputType().equals("voice"))
					{
						voiceInputLayout.setVisibility(View.VISIBLE);
						textInputLayout.setVisibility(View.GONE);
					}
					else
					{
						voiceInputLayout.setVisibility(View.GONE);
						textInputLayout.setVisibility(View.VISIBLE);
						messageText.requestFocus();
						if (!TextUtils.isEmpty(chatState.getContext())) 
						{
							try
							{
								messageText.setText(chatState.getContext());
								messageText.setSelection(chatState.getContext().length());
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				else
				{
					voiceInputLayout.setVisibility(View.GONE);
					textInputLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				voiceInputLayout.setVisibility(View.GONE);
				textInputLayout.setVisibility(View.VISIBLE);
			}
		} 
		else
		{
			voiceInputLayout.setVisibility(View.GONE);
			textInputLayout.setVisibility(View.VISIBLE);
		}

		// Unlike onCreate, auto scroll is turned on here even for target "0".
		autoScroll = true;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Reconnects each time the activity comes back from the stopped state.
		ConnectionManager.getInstance().reconnect();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if(getIntent().hasExtra("message_list")) {
			// Unchecked cast; if the extra is not that list type, this throws ClassCastException
			// at runtime.
			messageList = (ArrayList<Pair<String, String>>)getIntent().getSerializableExtra("message_list");
		}
		
		// Target "0" hides the message box, forces the text pad, hides voice and text-plus and
		// shows the picture button.
		if ("0".equals(targetId)) {
			messageBox.setVisibility(View.GONE);

			// Default see text pad
			voiceInputLayout.setVisibility(View.GONE);
			textInputLayout.setVisibility(View.VISIBLE);

			voiceModeButton.setVisibility(View.GONE);
			textPlusButton.setVisibility(View.GONE);
			picPlusButton.setVisibility(View.VISIBLE);

			contactButton.setVisibility(View.GONE);
		} else {
			adapter.notifyDataSetChanged();
		}

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String contentStr = messageText.getText().toString();
				if (!targetId.equals("0")) {
					// Both branches reject empty text with a toast, append the returned message to
					// messages and empty the box; they differ only in how the box is cleared.
					if (TextUtils.isEmpty(contentStr)) {
						ToastUtil.showToast(ChatActivity.this, getString(R.string.contentnotnull));
					} else {
						pendingMessage = messageSender.sendText(contentStr, sendListener);
						messages.add(pendingMessage);
						messageText.getText().clear();
					}
				} else {
					if (TextUtils.isEmpty(contentStr)) {
						ToastUtil.showToast(ChatActivity.this, getString(R.string.contentnotnull));
					} else {
						pendingMessage = messageSender.sendText(contentStr, sendListener);
						messages.add(pendingMessage);
						messageText.setText("");
					}
				}
			}
		};

		// Listeners are reattached on every start, replacing the previous ones.
		sendButton.setOnClickListener(clickListener);
		voiceHoldButton.setOnTouchListener(new RecordTouchListener(this));

		// After this, autoScroll is false whatever its earlier value.
		if (autoScroll) {
			autoScroll = false;
		}
	}

	// 广播接受者，接收消息更新消息列表和adapter
	public BroadcastReceiver newMessageReceiver = new NewMessageReceiver(this);


	@Override
	protected void onResume() {
		super.onResume();

		// Reports the newest received sequence to the server, then marks the conversation read in
		// the local DAO.
		markMessagesRead();
		MessageDao.markRead(ChatActivity.this,userId, targetId);

		// The first resume only builds the filter. Later resumes remove the receiver that the
		// preceding onPause registered, so it is never registered twice.
		if (intentFilter == null) {
			intentFilter = new IntentFilter();

			intentFilter.addAction("jw.school.action.newmessage");
		} else {
			unregisterReceiver(newMessageReceiver);
		}

		// Registered on every resume and removed in onPause, so exactly one listener exists for the
		// current target while visible.
		MessageManager.getInstance().registerListener(targetId, new MessageLoadListener(this));

		final String accountId = targetId;
		// Fetches the target's profile whenever a target is set; the response is handled by
		// ChatRequestCallback.
		if (!TextUtils.isEmpty(accountId)) {
			try {
				ProfileApi.getOtherProfile(userId, accountId, "", "",
						new ChatRequestCallback(this, accountId));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {

		// Read state is recorded again on the way out, so messages that arrived while visible also
		// count as read.
		markMessagesRead();
		MessageDao.markRead(ChatActivity.this,userId, targetId);

		super.onPause();

		// Registered after super.onPause; onResume or onDestroy unregisters it, and both always
		// follow a pause.
		registerReceiver(newMessageReceiver, intentFilter);

		// Pairs with the listener registered in onResume: in the foreground messages come through
		// that listener, in the background through the broadcast receiver registered above.
		MessageManager.getInstance().unregisterListener(targetId);

		hideKeyboard2();

		// The adapter's static playing flag is cleared because playback is stopped just below.
		ChatMsgViewAdapter.audioPlaying = false;

		// 如果正在录密,取消录音
		if (voiceRecorder != null
				&& voiceRecorder.getState() == Thread.State.RUNNABLE) {
			voiceHoldButton.setBackgroundResource(R.drawable.press_button);
			voiceHoldButton.setText(R.string.downstart);
			voiceHoldButton.setTextColor(Color.WHITE);

			if (isScrolling) {
				voiceRecorder.stopRecording();
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				isScrolling = false;
			}
		}
		// 如果正在播放，取消语音播放

		AudioPlayer.getInstance().stopPlayback(true);
		AudioPlayer.getInstance().reset();

		// Saves the draft and input mode on every pause, so onCreate or onNewIntent can restore
		// them later.
		if (voiceInputLayout.getVisibility() == View.VISIBLE) {
			chatState = new ChatState();
			chatState.setInputType("voice");
			chatState.setContext(messageText.getText().toString());
			chatStates.put(targetId, chatState);
		} else {
			chatState = new ChatState();
			chatState.setInputType("text");
			chatState.setContext(messageText.getText().toString());
			chatStates.put(targetId, chatState);
		}

		if (adapter != null) {
			adapter.removePlayingMessage();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// Item 0 shows a confirmation with the target's name; returning false leaves the event
		// unconsumed.
		case 0:	
			new AlertDialogBuilder(ChatActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getString(R.string.prompt))
					.setMessage(getString(R.string.clearnchatpromt, targetName))
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}})
					.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}}).show();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public final void onRefresh(PullToRefreshListView pullToRefreshListView) {
		olderMessages = new ArrayList<ChatMessage>();
		fetchedMessages = new ArrayList<ChatMessage>();

		// With an empty list there is no oldest id to page from, so nothing is fetched and the
		// selection goes to 0.
		if (messages.size() != 0) {
			String id = String.valueOf(messages.get(0).getId());

			// Selects this user's rows with this target whose _id is below the oldest shown
			// message, limited to the listed media types.
			String selection = StringFormatUtil.concat(new String[] { "userid", " = ? and ", "targetid",
					" = ? and _id< ? and ", "mediatype", " in ",
					"('TEXT','IMAGE','AUDIO','LOCATION','ARTICAL','FEE_CHARGE_SUCCESS','FEE_DEDUCT_SUCCESS','FEE_INSUFFICIENT','RECOG_SUCCESS','RECOG_FAIL','COMMENT_NOTIFY','COMMENT_READ','MEMBER_EXPIRE','WELCOME','RENZHENG_OK','MOBILE_SYTZ','CHANGE_CONTENT','SHIPIN_NOTIFY')" });

			String[] mselectionArgs = new String[] { userId3, targetId, id };

			fetchedMessages = MessageDao.query(this,selection, mselectionArgs);

		}

		if (fetchedMessages.size() > 0) {
			// Reverses the result before prepending it. If the query returns ids 9, 8, 7, they are
			// inserted as 7, 8, 9 ahead of the existing messages.
			for (int i = 0; i < fetchedMessages.size(); i++) {
				// insert before all messages & keep timeline order
				olderMessages.add(i, fetchedMessages.get(fetchedMessages.size() - i - 1));
			}

			messages.addAll(0, olderMessages);
		}

		int resultCount = fetchedMessages.size();

		// Persists the whole list, including the new rows, on a separate thread without waiting
		// for it to finish.
		new Thread(new MessagePersistTask(this, messages)).start();

		adapter.notifyDataSetChanged();
		chatList.finishRefresh();
		// Selecting the position equal to the fetched count keeps the view near the message that
		// was first before the load.
		chatList.setSelection(resultCount);
	}

	@Override
	protected void onDestroy() {
		// Cleared before the rest of teardown so that notify calls arriving during it are ignored.
		handler = null;
		super.onDestroy();
		
		if (adapter != null) {
			adapter.unregisterSensors();
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		
		// Both receivers must be registered at this point: the headset one since onCreate, and the
		// message one since the last onPause.
		unregisterReceiver(headsetReceiver);
		
		unregisterReceiver(newMessageReceiver);
	}

	@Override
	public final void onPictureResult(int callbackCode, Object data) {
		// Null data is ignored. Codes 1101 (album) and 1102 (camera) both open ImagePreview with
		// request 1105.
		if (data != null) {
			switch (callbackCode) {
			case 1101:
				try {
					imageFile = (File) data;
					Intent previewIntent = new Intent(ChatActivity.this, ImagePreview.class);
					previewIntent.putExtra("imageUri", imageFile.getAbsolutePath());
					previewIntent.putExtra("from", "ChatActivity");
					startActivityForResult(previewIntent, 1105);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1102:
				imageFile = (File) data;
				try {
					if (imageFile != null) {
						Logger.debug("mFile="+ imageFile.getAbsolutePath());
						Intent previewIntent = new Intent(ChatActivity.this, ImagePreview.class);
						previewIntent.putExtra("imageUri", imageFile.getAbsolutePath());
						previewIntent.putExtra("from", "ChatActivity");
						startActivityForResult(previewIntent, 1105);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, so the preview screen must return 1105 as its result code for
		// the image to be sent.
		switch (resultCode) {
		case SEND_EMAIL:
			hideKeyboard2();
			if (null == data) {
				Logger.debug("send_mail's data null");
				return;
			}
			// An article is sent only when the flag is "send" and both title and content are
			// non-empty; code 0 is posted in all cases that reach this point.
			if (data.getExtras().getString("flag").equals("send")) {
				Bundle bundle = data.getExtras();
				String mailtitle =bundle.getString("title");
				String content =bundle.getString("content");
				if (!mailtitle.equals("")&&!content.equals("")) {
					ChatMessage message = messageSender.sendArticle(mailtitle,content ,sendListener);
					messages.add(message);
				}
			}
			handler.sendEmptyMessage(0);
			break;

		case 1105:
			if (null == data) {
				Logger.debug("Common.PREVIEW_IMAGE data null");
				return;
			}

			// The preview returns the chosen file in "filepath"; a missing extra ends handling
			// with a log line.
			String filePath = data.getStringExtra("filepath");

			if (null == filePath) {
				Logger.debug("Common.PREVIEW_IMAGE filePath null");
				return;
			}

			imageFile = new File(filePath);

			try {
				if (null != imageFile) {
					String contentStr = imageFile.getAbsolutePath();
					ChatMessage message = messageSender.sendImage(contentStr, sendListener);
					messages.add(message);
					handler.sendEmptyMessage(0);
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		// Checked after the switch, so it runs for any result code. Column index 1 of the first
		// row is taken as the file path for the preview.
		if (requestCode == GET_ALBUM_PICTURE && null != data) {

			try {
				imageUri = data.getData();

				if (imageUri != null) {
					ContentResolver cr = getContentResolver();
					Cursor cursor = cr.query(imageUri, null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						String path = cursor.getString(1);

						cursor.close();

						Intent intent = new Intent(ChatActivity.this, ImagePreview.class);
						intent.putExtra("imageUri", path);
						intent.putExtra("from", "ChatActivity");

						startActivityForResult(intent, 1105);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back saves the draft and mode, finishes and consumes the key; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (voiceInputLayout.getVisibility() == View.VISIBLE) {
				chatState = new ChatState();
				chatState.setInputType("voice");
				chatState.setContext(messageText.getText().toString());
				chatStates.put(targetId, chatState);
			} else {
				chatState = new ChatState();
				chatState.setInputType("text");
				chatState.setContext(messageText.getText().toString());
				chatStates.put(targetId, chatState);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void hideKeyboard2() {
		// Does nothing when no view has focus; otherwise it hides the keyboard using messageText's
		// window token.
		if (inputMethodManager != null && getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(messageText.getWindowToken(),0);
		}
	}

	/**
	 * 设置屏幕亮度
	 * 
	 * @param screenBrightness
	 *            设置screenBrightness 在0~1之间可调节
	 */
	public final void setScreenBrightness(float screenBrightness) {
		// Writing the attributes back is what applies the new brightness to the window.
		windowParams = getWindow().getAttributes();
		windowParams.screenBrightness = screenBrightness;
		getWindow().setAttributes(windowParams);
	}

	private List<ChatMessage> loadHistory()
	{
		// A LinkedList, so onRefresh's addAll at index 0 does not need to shift array elements.
		List<ChatMessage> messageList = new LinkedList<ChatMessage>();

		List<ChatMessage> resultList = MessageDao.getMessages(this, userId3, targetId);

		// Reverses the DAO result into a new list; for example, rows c, b, a become a, b, c. A
		// null or empty result returns an empty list and starts no persist task.
		if (resultList != null && resultList.size() != 0) {
			// insert message reverse
			int size = resultList.size();
			for (int i = 0; i < size; i++) {
				messageList.add(i, resultList.get(size - i - 1));
			}

			new Thread(new MessagePersistTask(this, messageList)).start();
		}

		return messageList;
	}

	// Asks the server to delete the letters of the given sender
	void deleteLetters(String sender) {
		// Sends the user id and sender to the server; the response is handled by
		// DeleteLetterCallback.
		String currentUserId = userId;
		DeleteLetterCallback callback = new DeleteLetterCallback(this);
		com.http.client.RequestParams params = new com.http.client.RequestParams();
		params.put("userId", currentUserId);
		params.put("sender", sender);
		ApiClient.request("http://api.example/letter/del", params, callback);
	}

	public final void setNewChatTipVisible(boolean visible) {
		// Shows or hides the new chat tip view.
		if (visible) {
			newChatTip.setVisibility(View.VISIBLE);

		} else {
			newChatTip.setVisibility(View.GONE);
		}
	}

	private void markMessagesRead() {
		if (messages == null) {
			return;
		}

		String seq = null;
		// Scans from the newest message back to the first received one. For example, types
		// RECEIVE(4), SEND, RECEIVE(7), SEND give seq "7".
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).getType() == ChatMessage.MESSAGE_TYPE.RECEIVE) {
				seq = String.valueOf(messages.get(i).getSequence());
				break;
			}
		}
		
		// With no received message, seq stays null and no request is sent.
		if(!TextUtils.isEmpty(seq)){
			String currentUserId = userId;
			ReadFlagCallback callback = new ReadFlagCallback(this);
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			params.put("userId", currentUserId);
			params.put("seq", seq);
			ApiClient.request("http://api.example/letter/readFlag", params, callback);

		}
	}
}
