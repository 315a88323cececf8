/*
 * Holds one feed item as it moves between the server, the local database and Android screens.
 * Likes and comments are kept as JSON text and parsed on demand into transient lists, which stay
 * cached until the matching JSON setter clears them. getCommentsJson serializes the cached comment
 * list again, so edits made through getComments are what gets written. The object is Parcelable,
 * with writeToParcel and CREATOR sharing one fixed field order, and also Serializable, where the
 * transient lists and the listener are dropped and rebuilt on demand. A like/unlike listener can
 * be attached so callers can report the start and end of a request through notifyActionStart and
 * notifyActionFinished.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellezo.school.util.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条动态：type 是动态类型（feed_type 0-8、20），entity 是按类型解析的内容。
 * feedType 记它的来源（101 tb_feed，102 tb_hotfeed，103 带 users 的 tb_feed，或界面传入的值）。
 * 赞、评论、标签等以服务器给的 JSON 文字保存，取用时再解析。
 */
public class Feed implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/** 赞/踩请求开始和结束时通知界面，action 0 为赞，1 为取消 */
	public interface FeedLikeUnLikeListener {
		void onActionStart(int action);

		void onActionFinished(int action);
	}

	/**
	 * Set only by the constructor or setType, and also returned as getResourceType; CREATOR reads
	 * it first because the constructor needs it.
	 */
	private int type;
	private int feedType;
	private String feedId;
	private String userId;
	private long indexing;
	private String tag;
	private String owner_indsutry;
	private String owner_industryId;
	private String userEduJson;
	private String feedTagsJson;
	private String usersString;
	private int usersCount;
	private String likesJson;
	private String commentsJson;
	private FeedEntity entity;
	private List<Tag> tags;
	private int homeCommentNo;
	private int hasLine;
	private int feedBeforeType;
	private boolean allLike;
	private boolean showProfile;

	/**
	 * Null means not yet parsed, or cleared by a JSON setter; after Java deserialization these
	 * transient fields are null, so the getters rebuild them from the JSON text.
	 */
	private transient List<HomeLike> likes;
	private transient List<HomeComments> comments;
	private transient List<Comment> otherComments = new ArrayList<Comment>();
	/**
	 * Transient and never parceled, so every copy made from a Parcel or a stream needs the
	 * listener set again.
	 */
	private transient FeedLikeUnLikeListener likeUnLikeListener;

	/**
	 * The only constructor, so every feed starts with a type, and CREATOR builds through it too.
	 */
	public Feed(int type) {
		this.type = type;
	}

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getFeedType() { return feedType; }
	public void setFeedType(int feedType) { this.feedType = feedType; }
	public String getFeedId() { return feedId; }
	public void setFeedId(String feedId) { this.feedId = feedId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public long getIndexing() { return indexing; }
	public void setIndexing(long indexing) { this.indexing = indexing; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public void setOwner_indsutry(String owner_indsutry) { this.owner_indsutry = owner_indsutry; }
	public String getOwner_industryId() { return owner_industryId; }
	public void setOwner_industryId(String owner_industryId) { this.owner_industryId = owner_industryId; }
	public String getUserEduJson() { return userEduJson; }
	public void setUserEduJson(String userEduJson) { this.userEduJson = userEduJson; }
	public String getFeedTagsJson() { return feedTagsJson; }
	public void setFeedTagsJson(String feedTagsJson) { this.feedTagsJson = feedTagsJson; }
	public String getUsersString() { return usersString; }
	public void setUsersString(String usersString) { this.usersString = usersString; }
	public int getUsersCount() { return usersCount; }
	public void setUsersCount(int usersCount) { this.usersCount = usersCount; }
	public FeedEntity getEntity() { return entity; }
	public void setEntity(FeedEntity entity) { this.entity = entity; }
	public List<Tag> getTags() { return tags; }
	public void setTags(List<Tag> tags) { this.tags = tags; }
	/** 在列表中的位置，评论、赞回来时据此找到这条动态 */
	public int getHomeCommentNo() { return homeCommentNo; }
	public void setHomeCommentNo(int homeCommentNo) { this.homeCommentNo = homeCommentNo; }
	public int getHasLine() { return hasLine; }
	public void setHasLine(int hasLine) { this.hasLine = hasLine; }
	public int getFeedBeforeType() { return feedBeforeType; }
	public void setFeedBeforeType(int feedBeforeType) { this.feedBeforeType = feedBeforeType; }
	/** 赞列表是否已全部取回 */
	public boolean isAllLike() { return allLike; }
	public void setAllLike(boolean allLike) { this.allLike = allLike; }
	public boolean isShowProfile() { return showProfile; }
	public void setShowProfile(boolean showProfile) { this.showProfile = showProfile; }

	/** 与评论的 resourceType 对应，即动态类型 */
	public int getResourceType() {
		return type;
	}

	public String getLikesJson() {
		return likesJson;
	}

	public void setLikesJson(String likesJson) {
		this.likesJson = likesJson;
		// Dropping the cached list makes the next getLikes parse the new text.
		this.likes = null;
	}

	/** 从 likesJson 解析，从不为 null */
	public List<HomeLike> getLikes() {
		if (likes == null) {
			// Null or empty text gives a fresh empty list; otherwise fastjson parses the array,
			// e.g. [{"userId":"7","userName":"A"}] becomes one HomeLike with those two values.
			likes = TextUtils.isEmpty(likesJson) ? new ArrayList<HomeLike>() : JSON.parseArray(likesJson, HomeLike.class);
		}
		return likes;
	}

	public void setLikes(List<HomeLike> likes) {
		// Serializing first keeps likesJson, the form that is parceled, in step with the list.
		this.likesJson = JSON.toJSONString(likes);
		this.likes = likes;
	}

	/** 评论列表被取出改动过时，按改动后的列表生成 */
	public String getCommentsJson() {
		return comments != null ? JSON.toJSONString(comments) : commentsJson;
	}

	public void setCommentsJson(String commentsJson) {
		this.commentsJson = commentsJson;
		// Clearing the cache makes both getComments and getCommentsJson follow the new text; any
		// edits to the previously returned list are no longer reflected.
		this.comments = null;
	}

	/** 从 commentsJson 解析并缓存，调用方可直接增删 */
	public List<HomeComments> getComments() {
		if (comments == null) {
			comments = TextUtils.isEmpty(commentsJson) ? new ArrayList<HomeComments>()
					: JSON.parseArray(commentsJson, HomeComments.class);
		}
		return comments;
	}

	/** 详情页分页取回的评论 */
	public List<Comment> getOtherComments() {
		// otherComments is transient, so after Java deserialization it is null despite its
		// initializer; recreating it here lets addOtherComments and OtherCommentsSize run without
		// a null check.
		if (otherComments == null) {
			otherComments = new ArrayList<Comment>();
		}
		return otherComments;
	}

	public void addOtherComments(List<Comment> list) {
		// Appends after the comments already held, with no check for duplicates; passing a null
		// list makes addAll throw NullPointerException.
		getOtherComments().addAll(list);
	}

	public int OtherCommentsSize() {
		return getOtherComments().size();
	}

	/** 新同学动态的人（usersString 为数组时），从不为 null */
	public List<FeedUser> getUsers() {
		// Parsed again on every call, with no cache, so each call returns a new list; null text,
		// or text that does not start with "[" after trimming, such as an object or blank text,
		// gives an empty list.
		if (usersString == null || !usersString.trim().startsWith("[")) {
			return new ArrayList<FeedUser>();
		}
		return JSON.parseArray(usersString, FeedUser.class);
	}

	public String getFormatedShowTime() {
		// Without an entity there is no time to format, so an empty string is shown.
		return entity == null ? "" : TimeFormatter.formatRelativeTime(entity.getTime());
	}

	public void setLikeUnLikeListener(FeedLikeUnLikeListener listener) {
		this.likeUnLikeListener = listener;
	}

	public void notifyActionStart(int action) {
		// With no listener attached, as after parceling or deserialization, the notification is
		// skipped.
		if (likeUnLikeListener != null) {
			likeUnLikeListener.onActionStart(action);
		}
	}

	public void notifyActionFinished(int action) {
		if (likeUnLikeListener != null) {
			likeUnLikeListener.onActionFinished(action);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 监听器和详情页的评论不写入。entity 带着类名写入，读回时是原来的子类。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// CREATOR must read every value back in exactly this order; a new field has to go in at
		// the same position in both places.
		dest.writeInt(type);
		dest.writeInt(feedType);
		dest.writeString(feedId);
		dest.writeString(userId);
		dest.writeLong(indexing);
		dest.writeString(tag);
		dest.writeString(owner_indsutry);
		dest.writeString(owner_industryId);
		dest.writeString(userEduJson);
		dest.writeString(feedTagsJson);
		dest.writeString(usersString);
		dest.writeInt(usersCount);
		dest.writeString(likesJson);
		// Uses getCommentsJson rather than the field, so edits made through getComments are
		// carried into the Parcel.
		dest.writeString(getCommentsJson());
		dest.writeParcelable(entity, flags);
		// A null tags list is written as a count of -1, which createTypedArrayList reads back as
		// null.
		dest.writeTypedList(tags);
		dest.writeInt(homeCommentNo);
		dest.writeInt(hasLine);
		dest.writeInt(feedBeforeType);
		// Booleans go as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt(allLike ? 1 : 0);
		dest.writeInt(showProfile ? 1 : 0);
	}

	public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {
		@Override
		public Feed createFromParcel(Parcel in) {
			// Same order as writeToParcel.
			Feed feed = new Feed(in.readInt());
			feed.feedType = in.readInt();
			feed.feedId = in.readString();
			feed.userId = in.readString();
			feed.indexing = in.readLong();
			feed.tag = in.readString();
			feed.owner_indsutry = in.readString();
			feed.owner_industryId = in.readString();
			feed.userEduJson = in.readString();
			feed.feedTagsJson = in.readString();
			feed.usersString = in.readString();
			feed.usersCount = in.readInt();
			feed.likesJson = in.readString();
			feed.commentsJson = in.readString();
			// Feed's class loader is used to find whichever FeedEntity subclass was written.
			feed.entity = in.readParcelable(Feed.class.getClassLoader());
			feed.tags = in.createTypedArrayList(Tag.CREATOR);
			feed.homeCommentNo = in.readInt();
			feed.hasLine = in.readInt();
			feed.feedBeforeType = in.readInt();
			feed.allLike = in.readInt() == 1;
			feed.showProfile = in.readInt() == 1;
			return feed;
		}

		@Override
		public Feed[] newArray(int size) {
			return new Feed[size];
		}
	};
}
