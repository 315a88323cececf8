/*
 * Extends NewsEntity with a topic id, a topic name and a news count and carries them through a
 * Parcel after the superclass fields. The Parcel constructor and CREATOR rebuild an instance by
 * calling the overridden readFromParcel, which must mirror writeToParcel.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompayTopicEntity extends NewsEntity {

	/**
	 * 专题实体类
	 */
	private static final long serialVersionUID = 8247931269924051237L;

	/**
	 * 专题的主键
	 */
	private String mTopicId;

	/**
	 * 专题的名字
	 */
	private String mTopicName;

	/**
	 * 专题的新闻数
	 */
	private int mNewsCount;

	public String getTopicId() {
		return mTopicId;
	}

	public void setTopicId(String topicId) {
		this.mTopicId = topicId;
	}

	public String getTopicName() {
		return mTopicName;
	}

	public void setTopicName(String topicName) {
		this.mTopicName = topicName;
	}

	public int getNewsCount() {
		return mNewsCount;
	}

	public void setNewsCount(int newsCount) {
		this.mNewsCount = newsCount;
	}

	/**
	 * Declared here so that unparceling through this type yields CompayTopicEntity objects rather
	 * than the superclass type.
	 */
	public static final Parcelable.Creator<CompayTopicEntity> CREATOR = new Parcelable.Creator<CompayTopicEntity>() {
		@Override
		public CompayTopicEntity createFromParcel(Parcel source) {
			return new CompayTopicEntity(source);
		}

		@Override
		public CompayTopicEntity[] newArray(int size) {
			return new CompayTopicEntity[size];
		}
	};

	/**
	 * Populates every field from the parcel through the overridden readFromParcel, superclass
	 * fields included.
	 */
	public CompayTopicEntity(Parcel source) {
		readFromParcel(source);
	}

	public CompayTopicEntity() {
		super();
	}

	/**
	 * Superclass fields are read first, then the three topic fields, mirroring writeToParcel; if
	 * either side changes alone, every later value is misread.
	 */
	@Override
	public void readFromParcel(Parcel topic) {
		super.readFromParcel(topic);
		mTopicId = topic.readString();
		mTopicName = topic.readString();
		mNewsCount = topic.readInt();
	}

	@Override
	public void writeToParcel(Parcel topic, int flags) {
		super.writeToParcel(topic, flags);
		topic.writeString(mTopicId);
		topic.writeString(mTopicName);
		topic.writeInt(mNewsCount);
	}

}
