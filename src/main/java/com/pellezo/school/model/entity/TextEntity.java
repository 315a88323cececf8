/*
 * Text body of a feed: content plus an optional location, appended after the parent's parcel data.
 * The parent is always written and read first, which lets subclasses such as LinkEntity append
 * their own fields after these two.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 文字动态：正文和可选的位置。ImageEntity、LinkEntity 在此之上再加字段。
 */
public class TextEntity extends FeedEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private FeedEntity.FeedGeo geo;

	public TextEntity() {
		super();
	}

	public TextEntity(Parcel source) {
		super(source);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public FeedEntity.FeedGeo getGeo() {
		return geo;
	}

	public void setGeo(FeedEntity.FeedGeo geo) {
		this.geo = geo;
	}

	@Override
	public void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		// Same order as writeToParcel.
		content = source.readString();
		// geo is a nested Parcelable; a null geo is written as null by writeParcelable and reads
		// back as null.
		geo = source.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(content);
		dest.writeParcelable(geo, flags);
	}

	/**
	 * Its own CREATOR makes a parcel naming this class rebuild a TextEntity; each subclass
	 * declares its own for the same reason.
	 */
	public static final Parcelable.Creator<TextEntity> CREATOR = new Parcelable.Creator<TextEntity>() {

		@Override
		public TextEntity createFromParcel(Parcel source) {
			return new TextEntity(source);
		}

		@Override
		public TextEntity[] newArray(int size) {
			return new TextEntity[size];
		}
	};
}
