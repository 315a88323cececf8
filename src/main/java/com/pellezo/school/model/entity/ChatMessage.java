/*
 * Represents one chat message as it moves between the database, the UI and the send queue, and
 * crosses process and component boundaries as a Parcelable. Enums are converted to and from their
 * names both in parcels and in the table, and null survives either way. writeToParcel and CREATOR
 * must stay field-for-field in the same order. The constructor covers the first seventeen fields,
 * and the rest are assigned afterwards. Helper methods derive group status, the content-message
 * check and a Base64 form of the sender name.
 */
package com.pellezo.school.model.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.pellezo.school.db.JwProvider;
import com.pellezo.school.message.type.MarkType;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.message.util.MessageTypeUtil;

/**
 * 一条聊天消息，对应 tb_chatmessage 的一行。userid 是本机用户，targetid 是对方，
 * 群聊时 groupid 非空。name/avatar 是发送者，targetName/targetAvatar 是对方。
 * 枚举在库中按名字存放。
 */
public class ChatMessage implements Parcelable {

	/**
	 * Direction of the message relative to the local user.
	 */
	public enum MESSAGE_TYPE {
		SEND, RECEIVE
	}

	public enum MESSAGE_STATUS {
		/**
		 * Stored and parceled by name, so renaming a constant breaks reading of existing rows and
		 * parcels, while reordering does not.
		 */
		INVALID, SEND, SEND_SUCCESS, SEND_FAIL, READ, UNREAD, SEALED, DOWNLOAD, DOWNLOAD_FAIL
	}

	public enum MESSAGE_SOURCE {
		ONLINE, OFFLINE
	}

	public static final class Columns {
		/**
		 * Same URI as the provider's, kept here so message code can reach it through this class.
		 */
		public static final Uri CHAT_MESSAGE_URI = JwProvider.CHAT_MESSAGE_URI;
	}

	/**
	 * Starts at -1 until an id is assigned; MessageSendQueue builds its pending key from this
	 * value.
	 */
	private long id = -1L;
	private String userid;
	private String refId;
	private String targetid;
	private MESSAGE_TYPE type;
	private MessageType mediatype;
	private String content;
	private long timestamp;
	private int sequence;
	private MESSAGE_STATUS status;
	private String mediaCache;
	private int audioTime;
	private String name;
	private String avatar;
	private String groupid;
	private String targetName;
	private String targetAvatar;
	private MESSAGE_SOURCE source;
	private MarkType markType;
	private long localTime;
	private String remark;
	private int isVip;
	private String reason;
	private String os;
	private String version;
	private String feedId;
	private boolean vipStatusChangeMessage;
	/** 会话列表里这个会话的未读数 */
	public int unread;

	public ChatMessage() {
	}

	/**
	 * Sets the first seventeen fields in exactly the order CREATOR reads them; the remaining
	 * fields are left to setters.
	 */
	public ChatMessage(long id, String userid, String refId, String targetid, MESSAGE_TYPE type,
			MessageType mediatype, String content, long timestamp, int sequence, MESSAGE_STATUS status,
			String mediaCache, int audioTime, String name, String avatar, String groupid, String targetName,
			String targetAvatar) {
		this.id = id;
		this.userid = userid;
		this.refId = refId;
		this.targetid = targetid;
		this.type = type;
		this.mediatype = mediatype;
		this.content = content;
		this.timestamp = timestamp;
		this.sequence = sequence;
		this.status = status;
		this.mediaCache = mediaCache;
		this.audioTime = audioTime;
		this.name = name;
		this.avatar = avatar;
		this.groupid = groupid;
		this.targetName = targetName;
		this.targetAvatar = targetAvatar;
	}

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getUserid() { return userid; }
	public void setUserid(String userid) { this.userid = userid; }
	public String getRefId() { return refId; }
	public void setRefId(String refId) { this.refId = refId; }
	public String getTargetid() { return targetid; }
	public void setTargetid(String targetid) { this.targetid = targetid; }
	public MESSAGE_TYPE getType() { return type; }
	public void setType(MESSAGE_TYPE type) { this.type = type; }
	public MessageType getMediatype() { return mediatype; }
	public void setMediatype(MessageType mediatype) { this.mediatype = mediatype; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public int getSequence() { return sequence; }
	public void setSequence(int sequence) { this.sequence = sequence; }
	public MESSAGE_STATUS getStatus() { return status; }
	public void setStatus(MESSAGE_STATUS status) { this.status = status; }
	public String getMediaCache() { return mediaCache; }
	public void setMediaCache(String mediaCache) { this.mediaCache = mediaCache; }
	public int getAudioTime() { return audioTime; }
	public void setAudioTime(int audioTime) { this.audioTime = audioTime; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getGroupid() { return groupid; }
	public void setGroupid(String groupid) { this.groupid = groupid; }
	public String getTargetName() { return targetName; }
	public void setTargetName(String targetName) { this.targetName = targetName; }
	public String getTargetAvatar() { return targetAvatar; }
	public void setTargetAvatar(String targetAvatar) { this.targetAvatar = targetAvatar; }
	public MESSAGE_SOURCE getSource() { return source; }
	public void setSource(MESSAGE_SOURCE source) { this.source = source; }
	public MarkType getMarkType() { return markType; }
	public void setMarkType(MarkType markType) { this.markType = markType; }
	public long getLocalTime() { return localTime; }
	public void setLocalTime(long localTime) { this.localTime = localTime; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public int getIsVip() { return isVip; }
	public void setIsVip(int isVip) { this.isVip = isVip; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }
	public String getOs() { return os; }
	public void setOs(String os) { this.os = os; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getFeedId() { return feedId; }
	public void setFeedId(String feedId) { this.feedId = feedId; }
	public boolean isVipStatusChangeMessage() { return vipStatusChangeMessage; }
	public void setVipStatusChangeMessage(boolean vipStatusChangeMessage) { this.vipStatusChangeMessage = vipStatusChangeMessage; }

	/** 发出时名字按 Base64 编码，收到时再解码 */
	public String getNameByBase64() {
		// Null and "" are returned unchanged. Otherwise the name's bytes in the platform default
		// charset are encoded without line breaks, so the result stays on one line.
		return TextUtils.isEmpty(name) ? name : Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
	}

	/** 是否为显示在会话里的内容消息 */
	public boolean isChatMessage() {
		// Delegates to MessageTypeUtil; a message whose media type fails that check is not treated
		// as chat content.
		return MessageTypeUtil.isContentMessage(mediatype);
	}

	public boolean isGroupType() {
		// Both a null and an empty groupid count as a one-to-one chat.
		return !TextUtils.isEmpty(groupid);
	}

	@Override
	public String toString() {
		return "ChatMessage [id=" + id + ", userid=" + userid + ", targetid=" + targetid + ", groupid=" + groupid
				+ ", type=" + type + ", mediatype=" + mediatype + ", status=" + status + ", sequence=" + sequence
				+ ", timestamp=" + timestamp + ", content=" + content + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null-safe enum to name, paired with value() for reading back.
	 */
	private static String name(Enum<?> e) {
		return e == null ? null : e.name();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here has a matching read at the same position in CREATOR. Adding, removing or
		// reordering a field on one side without the other shifts every later value.
		dest.writeLong(id);
		dest.writeString(userid);
		dest.writeString(refId);
		dest.writeString(targetid);
		dest.writeString(name(type));
		dest.writeString(name(mediatype));
		dest.writeString(content);
		dest.writeLong(timestamp);
		dest.writeInt(sequence);
		dest.writeString(name(status));
		dest.writeString(mediaCache);
		dest.writeInt(audioTime);
		dest.writeString(name);
		dest.writeString(avatar);
		dest.writeString(groupid);
		dest.writeString(targetName);
		dest.writeString(targetAvatar);
		dest.writeString(name(source));
		dest.writeString(name(markType));
		dest.writeLong(localTime);
		dest.writeString(remark);
		dest.writeInt(isVip);
		dest.writeString(reason);
		dest.writeString(os);
		dest.writeString(version);
		dest.writeString(feedId);
		// Boolean written as 1/0; the read side treats only 1 as true.
		dest.writeInt(vipStatusChangeMessage ? 1 : 0);
		dest.writeInt(unread);
	}

	/**
	 * A null name gives null. A name with no matching constant makes Enum.valueOf throw
	 * IllegalArgumentException, so unmarshalling fails.
	 */
	private static <E extends Enum<E>> E value(Class<E> c, String s) {
		return s == null ? null : Enum.valueOf(c, s);
	}

	public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
		@Override
		public ChatMessage createFromParcel(Parcel in) {
			// Same order as writeToParcel.
			ChatMessage m = new ChatMessage(in.readLong(), in.readString(), in.readString(), in.readString(),
					value(MESSAGE_TYPE.class, in.readString()), value(MessageType.class, in.readString()),
					in.readString(), in.readLong(), in.readInt(), value(MESSAGE_STATUS.class, in.readString()),
					in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString());
			// From here on the fields are read in the order writeToParcel wrote them after
			// targetAvatar.
			m.source = value(MESSAGE_SOURCE.class, in.readString());
			m.markType = value(MarkType.class, in.readString());
			m.localTime = in.readLong();
			m.remark = in.readString();
			m.isVip = in.readInt();
			m.reason = in.readString();
			m.os = in.readString();
			m.version = in.readString();
			m.feedId = in.readString();
			m.vipStatusChangeMessage = in.readInt() == 1;
			m.unread = in.readInt();
			return m;
		}

		@Override
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}
	};
}
