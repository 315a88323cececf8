/*
 * Extends the text feed body with link fields, carried through a Parcel after the parent's fields.
 * writeToParcel and readFromParcel each call the parent first, so the shared fields always come
 * first in the stream. The Parcel constructor only passes the parcel up to the parent constructor.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 链接动态：正文加链接地址、标题、描述和配图。
 */
public class LinkEntity extends TextEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String linkUrl;
	private String linkTitle;
	private String linkDesc;
	private FeedEntity.FeedImage linkImage;

	public LinkEntity() {
		super();
	}

	public LinkEntity(Parcel source) {
		super(source);
	}

	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
	public String getLinkTitle() { return linkTitle; }
	public void setLinkTitle(String linkTitle) { this.linkTitle = linkTitle; }
	public String getLinkDesc() { return linkDesc; }
	public void setLinkDesc(String linkDesc) { this.linkDesc = linkDesc; }
	public FeedEntity.FeedImage getLinkImage() { return linkImage; }
	public void setLinkImage(FeedEntity.FeedImage linkImage) { this.linkImage = linkImage; }

	/** 新版链接带标题（以及描述和配图），旧版只有地址 */
	public boolean isNewLink() {
		// Example: a link titled "Open day" counts as new, while a null or empty title counts as
		// old, whatever the description or image hold.
		return !TextUtils.isEmpty(linkTitle);
	}

	@Override
	public void readFromParcel(Parcel source) {
		// The parent reads first because writeToParcel writes the parent first; the four link
		// fields then follow in write order.
		super.readFromParcel(source);
		linkUrl = source.readString();
		linkTitle = source.readString();
		linkDesc = source.readString();
		// The image is a nested Parcelable; a null image written by writeParcelable reads back as
		// null.
		linkImage = source.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(linkUrl);
		dest.writeString(linkTitle);
		dest.writeString(linkDesc);
		dest.writeParcelable(linkImage, flags);
	}

	/**
	 * Because readParcelable looks up the CREATOR of the class named in the parcel, this one makes
	 * a link body come back as a LinkEntity rather than the parent type.
	 */
	public static final Parcelable.Creator<LinkEntity> CREATOR = new Parcelable.Creator<LinkEntity>() {

		@Override
		public LinkEntity createFromParcel(Parcel source) {
			return new LinkEntity(source);
		}

		@Override
		public LinkEntity[] newArray(int size) {
			return new LinkEntity[size];
		}
	};
}
