/*
 * Binds a list of ChatMessage objects to chat rows, with received messages laid out on one side
 * and sent messages on the other. It also owns the voice-message playback state that rows and
 * click listeners share. getView resets a recycled row, fills it by media type (text, audio,
 * image, location, article, system notices) and attaches per-position listeners that read back
 * into this adapter's fields. Playback state (audioActive, playingMessageId, voiceAnimation) is
 * set by toggleAudioPlayback or MediaClickListener and read in two places: getView uses it to
 * animate the playing row, and the light-sensor callback uses it to switch the audio stream and
 * replay. The constructor registers the adapter for light-sensor events, so unregisterSensors has
 * to run when the chat screen ends. Every data-set notification also refreshes the first-chat tip.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ApiClient;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.activity.chat.ChatActivity;
import com.pellezo.school.activity.chat.ChatViewHolder;
import com.pellezo.school.message.audio.AudioMessageManager;
import com.pellezo.school.message.audio.AudioPlayer;
import com.pellezo.school.message.chat.ExtendedMessageCallback;
import com.pellezo.school.message.chat.MessageSender;
import com.pellezo.school.message.type.MarkType;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_STATUS;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_TYPE;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.TextViewLinkHandle;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.view.ListMovementMethod;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话界面的adapter
 * 
 */
public final class ChatMsgViewAdapter extends BaseAdapter implements SensorEventListener {
	/**
	 * This is the caller's list itself, not a copy; positions stored by the row listeners index
	 * into it, so changes should be followed by notifyDataSetChanged.
	 */
	List<ChatMessage> messages;
	/**
	 * Held weakly so the adapter does not keep the activity alive; get() can return null once the
	 * activity is gone, which refreshChat and notifyNewMessage check.
	 */
	WeakReference<ChatActivity> activityRef;
	private LayoutInflater inflater;
	ExtendedMessageCallback messageCallback;
	/**
	 * Static, so it is shared by every adapter instance; both playback paths set it to false
	 * whether they start or stop a clip.
	 */
	public static Boolean audioPlaying = false;
	// 当前阅读的语音的id
	long playingMessageId;
	// 当前阅读语音的位置
	int playingPosition = 0;
	/**
	 * Set by MessageClickListener together with playingPosition just before it calls
	 * toggleAudioPlayback.
	 */
	ChatMessage playingMessage;
	// 是否有语音在播放，如果没有，光传感器不会切换声道
	public Boolean audioActive = false;
	/**
	 * Only one animation exists at a time; starting another clip stops it, and getView replaces it
	 * each time it binds the active clip's row.
	 */
	AnimationDrawable voiceAnimation = new AnimationDrawable();

	private Sensor accelerometerSensor;

	MessageSender messageSender;
	Boolean isSelected = false;
	String otherAvatar;
	String myAvatar;
	/**
	 * Overwritten with each row's name as the row is bound, so it holds the name from the most
	 * recent getView call; ProfileClickListener reads it at click time.
	 */
	String senderName;
	public String targetId = "";

	private SensorManager sensorManager = null;
	private Sensor lightSensor = null;
	private Boolean isDeviceFlat = false; // 判断摄像头初始时的方向是否平放

	/**
	 * Scratch fields reused by getView for audio bubble sizing; they carry nothing from one row to
	 * the next.
	 */
	private ViewGroup.LayoutParams layoutParams;
	private DisplayMetrics displayMetrics;

	/**
	 * Set once in the constructor by a case-insensitive match on Build.BRAND; the model name is
	 * logged for matching devices.
	 */
	private boolean isXiaomi = false;
	public static int defaultMode = 2;
	/**
	 * Appended after an audio clip's length in both duration labels, so a length of 12 is shown as
	 * 12 followed by a double-quote character.
	 */
	private String quote = "\"";

	Handler handler;

	final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

	/**
	 * Local user id, used for the own-avatar profile, the delete request and the first-chat
	 * preference key.
	 */
	String userId;

	/**
	 * Only rows bound after this call pick up the new URL; visible rows change once the list is
	 * notified.
	 */
	public final void setOtherAvatar(String url) {
		otherAvatar = url;
	}

	/**
	 * Stores the caller's list, avatars and ids, creates the handler, and registers this adapter
	 * for light-sensor events at normal rate; that registration stays until unregisterSensors
	 * runs.
	 */
	public ChatMsgViewAdapter(ChatActivity context, List<ChatMessage> coll, String otherAvatar, String myAvatar, String targetId, MessageSender sender, ExtendedMessageCallback messageCallback, String userId) {
		this.handler = new UpdateHandler(this);
		inflater = LayoutInflater.from(context);
		this.messages = coll;
		this.otherAvatar = otherAvatar;
		this.myAvatar = myAvatar;
		this.targetId = targetId;
		this.messageSender = sender;
		this.userId = userId;
		activityRef = new WeakReference<ChatActivity>(context);
		// 获取sensormanager
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// 获取传感器模型
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		// 注册传感器的监听
		sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

		this.messageCallback = messageCallback;

		// 判断是小米手机
		if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
			Log.e("device", Build.MODEL);
			isXiaomi = true;
		}
	}

	/**
	 * Stops the clip that playingMessageId points at; if that id is not in the list, stopAudio
	 * receives an empty ChatMessage instead of null. audioActive and the animation are left
	 * unchanged.
	 */
	public final void removePlayingMessage() {
		ChatMessage message = findMessageById(playingMessageId);
		AudioMessageManager.getInstance().stopAudio(message);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Like notifyNewMessage, this forwards to the activity only while the weak reference still
	 * resolves; otherwise the call is dropped.
	 */
	public final void refreshChat() {
		if (activityRef.get() != null) {
			activityRef.get().notifyListUpdated();
		}
	}

	public final void notifyNewMessage(ChatMessage msg) {
		if (activityRef.get() != null) {
			activityRef.get().postMessage(msg);
		}
	}

	/**
	 * Only the light branch affects playback. It acts only while a clip is active and
	 * ChatActivity.isLoading is false, and it swaps between STREAM_MUSIC and STREAM_VOICE_CALL,
	 * replaying the clip on each swap.
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// 加速度传感器数据
			int x = (int) event.values[SensorManager.DATA_X];
			int y = (int) event.values[SensorManager.DATA_Y];
			int z = (int) event.values[SensorManager.DATA_Z];
			// The axis values are truncated to int before this test, so 10.9 counts as 10. The
			// device counts as flat when x is in -10..10, y is at least -5 and z is in -5..5.
			if (x >= -10 && x <= 10 && y >= -5 && -5 <= z && z <= 5) {
				isDeviceFlat = true;
			} else {
				isDeviceFlat = false;
			}

		}
		// The stream-type checks make each swap happen once per crossing of 45. For example,
		// readings of 30, 20 and 60 give one switch to voice-call at 30, nothing at 20, and one
		// switch back to music at 60.
		if (event.sensor.getType() == Sensor.TYPE_LIGHT && !ChatActivity.isLoading) {

			// 处理光传感器传过来的数据 每次光线改变时，此方法自动回调
			if (event.values[0] < 45.0f) { // 由亮变暗
				if (audioActive && AudioPlayer.getInstance().getStreamType() == AudioManager.STREAM_MUSIC) {
					AudioPlayer.getInstance().setStreamType(AudioManager.STREAM_VOICE_CALL);
					ChatMessage audioMessage = findMessageById(playingMessageId);
					AudioMessageManager.getInstance().playAudio(audioMessage);
					if (activityRef.get() != null) {
						activityRef.get().notifyScrollBottom();
					}
					// isRecording is set here and cleared on the return to STREAM_MUSIC, so
					// notifyReadState only runs for a clip that went through the voice-call
					// switch.
					ChatActivity.isRecording = true;
				}
			} else {
				if (audioActive && AudioPlayer.getInstance().getStreamType() == AudioManager.STREAM_VOICE_CALL) {
					AudioPlayer.getInstance().setStreamType(AudioManager.STREAM_MUSIC);
					ChatMessage audioMessage = findMessageById(playingMessageId);
					AudioMessageManager.getInstance().playAudio(audioMessage);
					if (ChatActivity.isRecording) {
						if (activityRef.get() != null) {
							activityRef.get().notifyReadState();
						}
						ChatActivity.isRecording = false;
					}
				}
			}
		}
	}

	/**
	 * Removes the sensor registrations; any exception thrown while doing so is swallowed.
	 */
	public final void unregisterSensors() {
		try {
			sensorManager.unregisterListener(this, lightSensor);
			sensorManager.unregisterListener(this, accelerometerSensor);
		} catch (Exception e) {}
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * Ids are row positions, so a row's id changes whenever messages are inserted or removed
	 * before it.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		ChatViewHolder viewHolder;
		// A new row is inflated and every child view is cached in a ChatViewHolder tag. Recycled
		// rows skip the lookups, which is why each branch below resets visibility before filling
		// the row.
		if (convertView == null) {
			viewHolder = new ChatViewHolder();
			// With a null root, the layout_ attributes on the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.chat_list_item, null, false);

			viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.mymessage_userimage);
			viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.othermessage_userimage);
			viewHolder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.other_RelativeLayout1);
			viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.other_RelativeLayout);
			viewHolder.bubbleLayout = (RelativeLayout) convertView.findViewById(R.id.my_RelativeLayout1);
			viewHolder.receiveLayout = (RelativeLayout) convertView.findViewById(R.id.my_RelativeLayout);
			viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.myVoice_rl);
			viewHolder.overlayLayout = (RelativeLayout) convertView.findViewById(R.id.otherVoice_rl);
			viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.messagedetail_other);
			viewHolder.detailText = (TextView) convertView.findViewById(R.id.messagedetail_my);
			viewHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.chat_text_title);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.message_title);
			viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.otherchat_img_mail);
			viewHolder.footerLayout = (RelativeLayout) convertView.findViewById(R.id.chat_my_text_title);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.my_message_title);
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.myImage);
			viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.otherImage);
			viewHolder.playImage = (ImageView) convertView.findViewById(R.id.myVoiceImage);
			viewHolder.cornerImage = (ImageView) convertView.findViewById(R.id.otherVoiceImage);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.chatMessage_time);
			viewHolder.mainImage = (ImageView) convertView.findViewById(R.id.otherchatfail);
			viewHolder.borderImage = (ImageView) convertView.findViewById(R.id.otherchatpoint);
			viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.mychatfail);
			viewHolder.loadingBar = (ProgressBar) convertView.findViewById(R.id.chat_progressBar);
			viewHolder.uploadBar = (ProgressBar) convertView.findViewById(R.id.chat_downloadprogressBar);
			viewHolder.errorText = (TextView) convertView.findViewById(R.id.otheraudiotime);
			viewHolder.hintText = (TextView) convertView.findViewById(R.id.myaudiotime);
			viewHolder.emptyLayout = (RelativeLayout) convertView.findViewById(R.id.mychat_rl);
			viewHolder.sendLayout = (RelativeLayout) convertView.findViewById(R.id.otherchat_rl);
			viewHolder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.chat_top);
			viewHolder.fileLayout = (RelativeLayout) convertView.findViewById(R.id.mylocation_rl);
			viewHolder.sendTimeText = (TextView) convertView.findViewById(R.id.my_locationtext);
			viewHolder.textLayout = (RelativeLayout) convertView.findViewById(R.id.otherlocation_rl);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.other_locationtext);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.chat_mark);
			viewHolder.durationText = (TextView) convertView.findViewById(R.id.messagedetail_other_email);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.messagedetail_my_email);
			viewHolder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.othermessage_bg);
			viewHolder.retryLayout = (RelativeLayout) convertView.findViewById(R.id.mymessage_bg);
			viewHolder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.mymessage_userimage_bg);
			viewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.othermessage_userimage_bg);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
		}

		final ChatMessage message = messages.get(position);
		senderName = message.getName();

		// Both avatars are set on every row regardless of side, and new avatar listeners are
		// created on each bind.
		ImageLoader.getInstance().displayImage(otherAvatar, viewHolder.statusImage, ImageOptions.avatarWithHandlerOptions);
		viewHolder.statusImage.setOnClickListener(new ProfileClickListener(this));
		ImageLoader.getInstance().displayImage(myAvatar, viewHolder.avatarImage, ImageOptions.avatarWithHandlerOptions);
		viewHolder.avatarImage.setOnClickListener(new AvatarClickListener(this));

		// The time header always shows on the first row. On later rows it shows only when the day
		// differs from the previous message or the gap is at least 600000 ms. For example, 09:00
		// then 09:09 on the same day hides it, and 09:00 then 09:10 shows it.
		viewHolder.voiceLayout.setVisibility(View.GONE);
		if (position == 0) {
			viewHolder.voiceLayout.setVisibility(View.VISIBLE);
			viewHolder.countText.setVisibility(View.VISIBLE);
			viewHolder.countText.setText(TimeFormatter.formatTimeWithDate(message.getTimestamp() + ""));
		} else if (position > 0) {
			// 如果不是同一天的消息则显示
			if (!TimeFormatter.formatYearMonthDay(message.getTimestamp() + "").equals(TimeFormatter.formatYearMonthDay(messages.get(position - 1).getTimestamp() + ""))) {
				viewHolder.voiceLayout.setVisibility(View.VISIBLE);
				viewHolder.voiceLayout.setBackgroundDrawable(null);
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(TimeFormatter.formatTimeWithDate(message.getTimestamp() + ""));
			} else {
				// 同一天的消息，如果与上一条消息时间差不小于10分钟则显示
				if (message.getTimestamp() - messages.get(position - 1).getTimestamp() >= 10 * 60 * 1000) {
					viewHolder.voiceLayout.setVisibility(View.VISIBLE);
					viewHolder.voiceLayout.setBackgroundDrawable(null);
					viewHolder.countText.setVisibility(View.VISIBLE);
					viewHolder.countText.setText(TimeFormatter.formatTimeWithDate(message.getTimestamp() + ""));
				} else {
					viewHolder.voiceLayout.setVisibility(View.GONE);
					viewHolder.countText.setVisibility(View.GONE);
				}
			}
		}

		// Xiaomi devices get web URL autolinking only; all others also link e-mail addresses.
		if (isXiaomi) {
			viewHolder.detailText.setAutoLinkMask(Linkify.WEB_URLS);
			viewHolder.subtitleText.setAutoLinkMask(Linkify.WEB_URLS);
		} else {
			viewHolder.detailText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
			viewHolder.subtitleText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		}

		// Received row: every receive-side view that a recycled row may have left visible is reset
		// first, then only the views for this media type are shown.
		if (message.getType().equals(MESSAGE_TYPE.RECEIVE)) {
			// 默认置空
			viewHolder.sendLayout.setVisibility(View.VISIBLE);
			viewHolder.loadingBar.setVisibility(View.GONE);
			viewHolder.errorText.setVisibility(View.GONE);
			viewHolder.bubbleLayout.setVisibility(View.GONE);
			viewHolder.retryLayout.setVisibility(View.GONE);

			viewHolder.actionLayout.setVisibility(View.VISIBLE);
			viewHolder.progressLayout.setVisibility(View.VISIBLE);
			viewHolder.borderImage.setVisibility(View.GONE);
			viewHolder.overlayLayout.setVisibility(View.GONE);
			viewHolder.subtitleText.setVisibility(View.GONE);
			viewHolder.uploadBar.setVisibility(View.GONE);
			viewHolder.headerLayout.setVisibility(View.GONE);
			viewHolder.thumbImage.setVisibility(View.GONE);
			viewHolder.textLayout.setVisibility(View.GONE);
			viewHolder.durationText.setVisibility(View.GONE);

			layoutParams = viewHolder.overlayLayout.getLayoutParams();
			viewHolder.overlayLayout.setLayoutParams(layoutParams);
			if (message.getMediatype().equals(MessageType.TEXT)) {
				viewHolder.subtitleText.setVisibility(View.VISIBLE);
				viewHolder.subtitleText.setMaxLines(1000);
				viewHolder.subtitleText.setText(message.getContent() == null ? "" : addSpaceBeforeHttp(message.getContent()), TextView.BufferType.EDITABLE);

				// The listener captures this position, so it is recreated on every bind.
				viewHolder.subtitleText.setOnLongClickListener(new TextLongClickListener(this, position));
				// 设置TextView 文本可点击，可交互
				new TextViewLinkHandle().handle(activityRef.get(), viewHolder.subtitleText);
			} else if (message.getMediatype().equals(MessageType.AUDIO)) {
				viewHolder.overlayLayout.setVisibility(View.VISIBLE);
				viewHolder.errorText.setVisibility(View.VISIBLE);
				viewHolder.errorText.setText(message.getAudioTime() + quote);

				displayMetrics = activityRef.get().getResources().getDisplayMetrics();
				layoutParams = viewHolder.overlayLayout.getLayoutParams();
				// Bubble width grows linearly with clip length in integer pixels: (width/2 -
				// width/10)/59 per second beyond the first, plus width/6. On a 1080-pixel screen,
				// (540-108)/59 = 7, so 1 second gives 180, 60 seconds give 7*59+180 = 593, and a
				// length of 0 gives 173.
				layoutParams.width = (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 10) / 59 * (message.getAudioTime() - 1) + displayMetrics.widthPixels / 6;
				viewHolder.overlayLayout.setLayoutParams(layoutParams);

				// The unread marker shows for UNREAD and SEALED clips and is hidden for every
				// other status.
				if (message.getStatus() == ChatMessage.MESSAGE_STATUS.UNREAD || message.getStatus() == ChatMessage.MESSAGE_STATUS.SEALED) {
					viewHolder.borderImage.setVisibility(View.VISIBLE);
				} else {
					viewHolder.borderImage.setVisibility(View.GONE);
				}

				// Only the active clip's row animates. While that clip has no cached file, the row
				// shows the progress bar instead, but only when the status is DOWNLOAD.
				if (audioActive && playingMessageId == message.getId()) {
					if (audioActive && playingMessageId == message.getId()) {
						if (TextUtils.isEmpty(message.getMediaCache())) {
							if (message.getStatus() == MESSAGE_STATUS.DOWNLOAD) {
								viewHolder.uploadBar.setVisibility(View.VISIBLE);
							} else {
								viewHolder.uploadBar.setVisibility(View.GONE);
							}
						} else {
							viewHolder.uploadBar.setVisibility(View.GONE);
							// A new looping three-frame animation, 500 ms per frame, replaces the
							// shared voiceAnimation. Frame index 2 is the one the stop paths
							// select before stopping it.
							voiceAnimation = new AnimationDrawable();
							voiceAnimation.setOneShot(false);
							voiceAnimation.addFrame(activityRef.get().getResources().getDrawable(R.drawable.othervoice01), 500);
							voiceAnimation.addFrame(activityRef.get().getResources().getDrawable(R.drawable.othervoice02), 500);
							voiceAnimation.addFrame(activityRef.get().getResources().getDrawable(R.drawable.othervoice03), 500);

							viewHolder.cornerImage.setBackgroundDrawable(voiceAnimation);
							voiceAnimation.start();
						}

					}
				} else {
					// Rows that are not playing show the last animation frame as a static image.
					viewHolder.cornerImage.setBackgroundResource(R.drawable.othervoice03);
				}

			} else if (message.getMediatype().equals(MessageType.IMAGE)) {
				viewHolder.thumbImage.setVisibility(View.VISIBLE);

				// DOWNLOAD_FAIL shows the placeholder picture. DOWNLOAD loads nothing and only
				// shows the progress bar. Any other status loads the content URL through
				// ChatImageLoadListener.
				if (message.getStatus() == MESSAGE_STATUS.DOWNLOAD_FAIL) {
					viewHolder.thumbImage.setImageResource(R.drawable.chat_defaultpic);
				} else if (message.getStatus() != MESSAGE_STATUS.DOWNLOAD) {
					ChatImageLoadListener imageLoadListener = new ChatImageLoadListener(this, message);
					ImageLoader.getInstance().displayImage(message.getContent(), viewHolder.thumbImage, ImageOptions.chatPicOptions, imageLoadListener);
				}

				if (message.getStatus() == MESSAGE_STATUS.DOWNLOAD) {
					viewHolder.uploadBar.setVisibility(View.VISIBLE);
				} else {
					viewHolder.uploadBar.setVisibility(View.GONE);
				}

			} else if (message.getMediatype().equals(MessageType.LOCATION)) {
				viewHolder.textLayout.setVisibility(View.VISIBLE);
				try {
					// Content must be JSON with a locationText string; on a parse error the stack
					// trace is printed and binding continues.
					JSONObject json = new JSONObject(message.getContent());
					viewHolder.nameText.setText(json.getString("locationText"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (message.getMediatype() == MessageType.ARTICAL) {
				try {
					// Expects isShowSubject, subject (read only when the flag is true) and
					// content. A missing key throws JSONException, which skips the rest of this
					// block.
					JSONObject json = new JSONObject(message.getContent());
					if (json.getBoolean("isShowSubject")) {
						viewHolder.headerLayout.setVisibility(View.VISIBLE);
						viewHolder.titleText.setVisibility(View.VISIBLE);
						viewHolder.photoImage.setVisibility(View.VISIBLE);
						viewHolder.titleText.setText(json.getString("subject"));
					} else {
						viewHolder.headerLayout.setVisibility(View.GONE);
					}
					viewHolder.durationText.setVisibility(View.VISIBLE);
					viewHolder.durationText.setText(json.getString("content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				MessageType type = message.getMediatype();
				// These notice types share one layout: a JSON title and content plus an optional
				// replace string. Media types not matched anywhere above keep only the reset
				// views.
				if (type == MessageType.RECOG_SUCCESS || type == MessageType.RECOG_FAIL || type == MessageType.COMMENT_NOTIFY || type == MessageType.COMMENT_READ || type == MessageType.FEE_CHARGE_SUCCESS || type == MessageType.FEE_DEDUCT_SUCCESS || type == MessageType.FEE_INSUFFICIENT || type == MessageType.MEMBER_EXPIRE || type == MessageType.WELCOME || type == MessageType.RENZHENG_OK || type == MessageType.MOBILE_SYTZ) {
					try {
						JSONObject json = new JSONObject(message.getContent());
						viewHolder.headerLayout.setVisibility(View.VISIBLE);
						viewHolder.titleText.setVisibility(View.VISIBLE);
						viewHolder.photoImage.setVisibility(View.GONE);
						viewHolder.titleText.setText(json.getString("title"));
						viewHolder.subtitleText.setVisibility(View.VISIBLE);
						viewHolder.subtitleText.setMaxLines(50);

						String content = json.getString("content");
						// optString yields an empty string when replace is absent, which leaves
						// the content without links.
						String replace = json.optString("replace");

						// 把正文中出现的 replace 文本设为链接
						SpannableString spannable = new SpannableString(content);
						if (!TextUtils.isEmpty(replace)) {
							// Pattern.quote makes the replace text match literally, and each match
							// gets a URLSpan whose target is the replace text itself. For example,
							// content Visit abc now, abc with replace abc gets spans on 6..9 and
							// 15..18.
							Pattern pattern = Pattern.compile(Pattern.quote(replace));
							Matcher matcher = pattern.matcher(content);
							while (matcher.find()) {
								URLSpan span = new URLSpan(replace);
								spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						viewHolder.subtitleText.setText(spannable);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// The failure icon shows for DOWNLOAD_FAIL, and also for a READ audio clip whose local
			// file is missing.
			if (message.getStatus() == MESSAGE_STATUS.DOWNLOAD_FAIL) {
				viewHolder.mainImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mainImage.setVisibility(View.GONE);

				if (message.getMediatype().equals(MessageType.AUDIO) && message.getStatus() == MESSAGE_STATUS.READ && TextUtils.isEmpty(message.getMediaCache())) {
					viewHolder.mainImage.setVisibility(View.VISIBLE);
				}
			}

			// 会话接口两边不对称区域填充
			if (messages.size() > position + 1) {
				// 如果此时这个消息跟后一个是同一个人发的
				if (messages.get(position + 1).getType() == messages.get(position).getType()) {
					// When the next message is on the same side, the row uses liaotian_zuo and
					// hides deleteLayout. The last row, and any row followed by the other side,
					// uses liaotian_zuo_jiao and shows deleteLayout.
					viewHolder.imageLayout.setBackgroundResource(R.drawable.liaotian_zuo);
					viewHolder.deleteLayout.setVisibility(View.GONE);
				} else {
					viewHolder.imageLayout.setBackgroundResource(R.drawable.liaotian_zuo_jiao);
					viewHolder.deleteLayout.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.imageLayout.setBackgroundResource(R.drawable.liaotian_zuo_jiao);
				viewHolder.deleteLayout.setVisibility(View.VISIBLE);
			}
		} // 自己端
		else if (message.getType().equals(MESSAGE_TYPE.SEND)) {
			// 默认置空
			viewHolder.footerLayout.setVisibility(View.GONE);
			viewHolder.hintText.setVisibility(View.GONE);
			viewHolder.emptyLayout.setVisibility(View.VISIBLE);

			// Receive-side layouts are hidden so only the sent bubble shows.
			viewHolder.actionLayout.setVisibility(View.GONE);
			viewHolder.progressLayout.setVisibility(View.GONE);
			viewHolder.bubbleLayout.setVisibility(View.VISIBLE);
			viewHolder.retryLayout.setVisibility(View.VISIBLE);
			viewHolder.contentLayout.setVisibility(View.GONE);
			viewHolder.fileLayout.setVisibility(View.GONE);
			viewHolder.iconImage.setVisibility(View.GONE);
			viewHolder.detailText.setVisibility(View.GONE);
			viewHolder.statusText.setVisibility(View.GONE);

			if (message.getMediatype().equals(MessageType.TEXT)) {
				viewHolder.detailText.setVisibility(View.VISIBLE);
				viewHolder.detailText.setMaxLines(1000);
				viewHolder.detailText.setText(message.getContent() == null ? "" : addSpaceBeforeHttp(message.getContent()), TextView.BufferType.EDITABLE);

				viewHolder.detailText.setOnLongClickListener(new MyTextLongClickListener(this, position));
				// 设置TextView 文本可点击，可交互
				new TextViewLinkHandle().handle(activityRef.get(), viewHolder.detailText);
			} else if (message.getMediatype().equals(MessageType.AUDIO)) {
				viewHolder.contentLayout.setVisibility(View.VISIBLE);
				viewHolder.hintText.setVisibility(View.VISIBLE);
				viewHolder.hintText.setText(message.getAudioTime() + quote);

				displayMetrics = activityRef.get().getResources().getDisplayMetrics();
				layoutParams = viewHolder.contentLayout.getLayoutParams();
				// Same width formula as for received clips, applied to the sent bubble.
				layoutParams.width = (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 10) / 59 * (message.getAudioTime() - 1) + displayMetrics.widthPixels / 6;
				viewHolder.contentLayout.setLayoutParams(layoutParams);

				// A sent clip animates whenever it is the active one, without the cache check used
				// for received clips.
				if (audioActive && playingMessageId == message.getId()) {
					if (audioActive && playingMessageId == message.getId()) {
						voiceAnimation = new AnimationDrawable();
						voiceAnimation.setOneShot(false);
						voiceAnimation.addFrame(activityRef.get().getResources().getDrawable(R.drawable.voice01), 500);
						voiceAnimation.addFrame(activityRef.get().getResources().getDrawable(R.drawable.voice02), 500);
						voiceAnimation.addFrame(activityRef.get().getResources().getDrawable(R.drawable.voice03), 500);

						viewHolder.playImage.setBackgroundDrawable(voiceAnimation);
						voiceAnimation.start();
					}
				} else {
					viewHolder.playImage.setBackgroundResource(R.drawable.voice03);
				}

			} else if (message.getMediatype().equals(MessageType.IMAGE)) {
				viewHolder.iconImage.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(message.getMediaCache())) {
					ChatImageLoadListener listener = new ChatImageLoadListener(this, message);
					ImageLoader.getInstance().displayImage(message.getContent(), viewHolder.iconImage, ImageOptions.chatPicOptions, listener);
				} else {
					ImageLoader.getInstance().displayImage("file://" + message.getMediaCache(), viewHolder.iconImage, ImageOptions.chatPicOptions);
				}

			} else if (message.getMediatype().equals(MessageType.LOCATION)) {
				viewHolder.fileLayout.setVisibility(View.VISIBLE);
				try {
					JSONObject json = new JSONObject(message.getContent());
					viewHolder.sendTimeText.setText(json.getString("locationText"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (message.getMediatype().equals(MessageType.ARTICAL)) {
				try {
					JSONObject json = new JSONObject(message.getContent());
					if (json.getBoolean("isShowSubject")) {
						viewHolder.footerLayout.setVisibility(View.VISIBLE);
						viewHolder.dateText.setVisibility(View.VISIBLE);
						viewHolder.dateText.setText(json.getString("subject"));
					} else {
						viewHolder.footerLayout.setVisibility(View.GONE);
					}

					viewHolder.statusText.setVisibility(View.VISIBLE);
					viewHolder.statusText.setText(json.getString("content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// SEND shows the spinner, SEND_SUCCESS shows neither indicator, and SEND_FAIL shows
			// the retry icon that ResendClickListener handles below.
			if (message.getStatus().equals(ChatMessage.MESSAGE_STATUS.SEND)) {
				viewHolder.loadingBar.setVisibility(View.VISIBLE);
				viewHolder.checkImage.setVisibility(View.GONE);
			} else if (message.getStatus().equals(ChatMessage.MESSAGE_STATUS.SEND_SUCCESS)) {
				viewHolder.loadingBar.setVisibility(View.GONE);
				viewHolder.checkImage.setVisibility(View.GONE);
			} else if (message.getStatus().equals(ChatMessage.MESSAGE_STATUS.SEND_FAIL)) {
				viewHolder.checkImage.setVisibility(View.VISIBLE);
				viewHolder.loadingBar.setVisibility(View.GONE);
			}

			// 会话接口两边不对称区域填充
			if (messages.size() > position + 1) {
				// Same neighbour rule as for received rows, using liaotian_you / liaotian_you_jiao
				// and shareLayout.
				if (messages.get(position + 1).getType() == messages.get(position).getType()) {
					viewHolder.receiveLayout.setBackgroundResource(R.drawable.liaotian_you);
					viewHolder.shareLayout.setVisibility(View.GONE);
				} else {
					viewHolder.receiveLayout.setBackgroundResource(R.drawable.liaotian_you_jiao);
					viewHolder.shareLayout.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.receiveLayout.setBackgroundResource(R.drawable.liaotian_you_jiao);
				viewHolder.shareLayout.setVisibility(View.VISIBLE);
			}
		}

		ListMovementMethod.applyTo(viewHolder.detailText);
		ListMovementMethod.applyTo(viewHolder.subtitleText);

		// Listeners are rebuilt on each bind so their stored position matches this row;
		// MediaClickListener gets the same position for both of its index arguments.
		viewHolder.receiveLayout.setOnClickListener(new MediaClickListener(this, position, position));
		viewHolder.receiveLayout.setOnLongClickListener(new MyBubbleLongClickListener(this, position));
		viewHolder.imageLayout.setOnLongClickListener(new OtherBubbleLongClickListener(this, position));
		// MessageClickListener keeps the holder so it can reload a failed image into this row's
		// thumbnail.
		viewHolder.imageLayout.setOnClickListener(new MessageClickListener(this, position, viewHolder));
		viewHolder.checkImage.setOnClickListener(new ResendClickListener(this, position));
		viewHolder.mainImage.setOnClickListener(new NoOpClickListener(this));

		// The mark label is hidden by default and shown only for fee and fee_reply marks; its
		// colour is set only while the activity is reachable.
		viewHolder.contentText.setVisibility(View.GONE);
		Context context = activityRef.get();
		if (message.getMarkType() == MarkType.fee) {
			viewHolder.contentText.setVisibility(View.VISIBLE);
			if (context != null)
				viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.font_blue));
			viewHolder.contentText.setText(R.string.mark_need_fee);
		} else if (message.getMarkType() == MarkType.fee_reply) {
			viewHolder.contentText.setVisibility(View.VISIBLE);
			if (context != null)
				viewHolder.contentText.setTextColor(context.getResources().getColor(R.color.font_blue));
			viewHolder.contentText.setText(R.string.mark_fee_reply);
		}

		return convertView;
	}

	/**
	 * When isMessage is true, a copy entry follows delete; MenuItemListener receives the chosen
	 * index together with the row position.
	 */
	public final void showMessageMenu(boolean isMessage, final int position) {
		final Context context = activityRef.get();
		String[] items;
		if (isMessage) {
			items = new String[] { context.getString(R.string.delete), context.getString(R.string.copy) };
		} else {
			items = new String[] { context.getString(R.string.delete) };
		}

		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(context.getString(R.string.operate));
		builder.setItems(items, new MenuItemListener(this, position, context));

		JwAlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Tapping the active clip stops it: the animation is parked on frame 2 and cleared, both flags
	 * are reset, and the manager stops the clip. Any other clip first stops the current animation,
	 * then becomes active with its id recorded; the manager listener and player callback are
	 * replaced and playback starts. Only Resources.NotFoundException is caught.
	 */
	public final void toggleAudioPlayback(ChatMessage message) {
		try {
			if (audioActive && playingMessageId == message.getId()) {
				if (voiceAnimation != null) {
					voiceAnimation.selectDrawable(2);
					voiceAnimation.stop();
					voiceAnimation = null;
				}
				audioPlaying = false;
				audioActive = false;

				AudioMessageManager.getInstance().stopAudio(message);
			} else {
				if (audioActive) {
					if (voiceAnimation != null) {
						voiceAnimation.selectDrawable(2);
						voiceAnimation.stop();
						voiceAnimation = null;
					}
				}
				audioActive = true;
				audioPlaying = false;
				playingMessageId = message.getId();

				MessageAddListener listener = new MessageAddListener(this);
				AudioPlayListener callback = new AudioPlayListener(this);
				AudioMessageManager.getInstance().setListener(listener);
				AudioMessageManager.getInstance();
				AudioPlayer.getInstance().setCallback(callback);
				AudioMessageManager.getInstance().playAudio(message);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A linear scan by id that returns the first match. When nothing matches, a new empty
	 * ChatMessage is returned, so callers never receive null.
	 */
	private ChatMessage findMessageById(long id) {
		ChatMessage message = new ChatMessage();
		for (int i = 0; i < messages.size(); i++) {
			if (id == messages.get(i).getId()) {
				message = messages.get(i);
				break;
			}
		}
		return message;
	}

	// 在http://前添加空格
	private static String addSpaceBeforeHttp(String content) {
		String result = content.replace("http://", " http://");
		return result;
	}

	// 删除服务器上的单条消息
	final void deleteRemoteMessage(String seq) {
		// Sends the local userId and the message seq as POST parameters; the reply goes to
		// DeleteMessageHandler, and this method does not touch the local list.
		String uid = userId;
		DeleteMessageHandler callback = new DeleteMessageHandler(this);
		com.http.client.RequestParams params = new com.http.client.RequestParams();
		params.put("userId", uid);
		params.put("seq", seq);
		ApiClient.post("http://api.example/letter/delSingle", params, callback);
	}

	private void updateContactState() {
		// The preference key joins the fixed prefix, userId and targetId with no separator, so the
		// flag is per conversation pair. Once stored as true it stays true, so the first-chat tip
		// stays hidden even if the list later becomes empty.
		final boolean isContactUser = PrefsUtil.getBoolean("is_contact_user" + this.userId + this.targetId, false);
		if ((this.messages != null && this.messages.size() != 0) || isContactUser) {
			// 以前有聊过
			PrefsUtil.putBoolean("is_contact_user" + this.userId + this.targetId, true);
			PrefsUtil.commit();
			activityRef.get().setNewChatTipVisible(false);
		} else {
			// 第一次聊聊
			activityRef.get().setNewChatTipVisible(true);
		}
	}

	@Override
	public final void notifyDataSetChanged() {
		// The base notification runs first and the first-chat tip is updated after it;
		// notifyDataSetInvalidated follows the same order.
		super.notifyDataSetChanged();
		// 在被通知更新时
		this.updateContactState();
	}

	@Override
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		// 在持续被通知更新时
		this.updateContactState();
	}
}
