/*
 * A tag plays three roles: a row for the profile or feed tag tables through ContentValues, an item
 * in a per-user cached list of content tags, and a Parcelable passed between screens. The cache
 * key joins a fixed request address with the userId stored in preferences, so each signed-in user
 * gets their own entry. saveCached and getCached must build that key the same way, or a saved list
 * can no longer be found.
 */
package com.pellezo.school.model.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CheckedTextView;

import com.pellezo.school.JwApplication;
import com.pellezo.school.cache.Cache;
import com.pellezo.school.cache.CacheKeys;
import com.pellezo.school.util.PrefsUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 标签。tagID 为 -1 的是编辑器里的“添加”按钮。checkedTextView 和 pageIndex 只给 TagsEditorView 用，不写入 Parcel。
 */
public class Tag implements Parcelable, Serializable {

	private static final long serialVersionUID = -3404329127366843217L;

	public long tagID;
	public String tagContent;
	public String feedId;
	public String userId;
	public boolean checked;
	public int pageIndex;
	public transient CheckedTextView checkedTextView;

	public Tag() {
	}

	public Tag(long tagID, String tagContent) {
		this.tagID = tagID;
		this.tagContent = tagContent;
	}

	/** tb_profile_tag 的一行 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("tagId", tagID);
		cv.put("userId", userId);
		cv.put("tagcontent", tagContent);
		return cv;
	}

	/** tb_feed_tag 的一行 */
	public ContentValues getFeedContentValue() {
		// Builds on getContentValue, so a feed tag row holds the same three columns plus feedId.
		ContentValues cv = getContentValue();
		cv.put("feedId", feedId);
		return cv;
	}

	/**
	 * 与 FeedFunction/FeedIndustry 一样按当前用户缓存内容标签列表，null 即清空。
	 */
	public static void saveCached(List<Tag> data) {
		Cache cache = JwApplication.getInstance().getCache();
		// With no cache available the save is skipped.
		if (cache != null) {
			cache.put(CacheKeys.key("http://api.feeds.example/tag/getContentTags", PrefsUtil.getString("userId", "")),
					new DataHolder(data));
		}
	}

	/** 当前用户没有缓存时返回 null */
	public static List<Tag> getCached() {
		DataHolder holder = JwApplication.getInstance().getCache().get(
				CacheKeys.key("http://api.feeds.example/tag/getContentTags", PrefsUtil.getString("userId", "")),
				DataHolder.class);
		return holder == null ? null : holder.data;
	}

	/**
	 * Wraps the list so the cache stores one Serializable object of a known class; saving null
	 * gives a holder whose data is null, which getCached returns as null.
	 */
	public static class DataHolder implements Serializable {
		private static final long serialVersionUID = 1L;
		List<Tag> data;

		public DataHolder(List<Tag> data) {
			this.data = data;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(tagID);
		dest.writeString(tagContent);
		dest.writeString(feedId);
		dest.writeString(userId);
		// checked goes as 1 or 0 and reads back true only for 1.
		dest.writeInt(checked ? 1 : 0);
	}

	public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
		@Override
		public Tag createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so tagID is read before tagContent, matching
			// the write order.
			Tag tag = new Tag(in.readLong(), in.readString());
			tag.feedId = in.readString();
			tag.userId = in.readString();
			tag.checked = in.readInt() == 1;
			return tag;
		}

		@Override
		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};
}
