/*
 * Extends TextEntity with one feed image and carries it across Android parcels. The parent's
 * fields are written first and the image after them, and reading follows the same order.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageEntity extends TextEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private FeedEntity.FeedImage image;

	public ImageEntity() {
		super();
	}

	public ImageEntity(Parcel source) {
		super(source);
	}

	public FeedEntity.FeedImage getImage() {
		return image;
	}

	public void setImage(FeedEntity.FeedImage image) {
		this.image = image;
	}

	@Override
	public void readFromParcel(Parcel source) {
		super.readFromParcel(source);

		// Must stay after super.readFromParcel, because a parcel is read back in the order
		// writeToParcel filled it. This class's loader is used to rebuild the image.
		image = source.readParcelable(getClass().getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeParcelable(image, flags);
	}

	/**
	 * Android looks up this static field to rebuild instances from a parcel through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {

		@Override
		public ImageEntity createFromParcel(Parcel source) {
			return new ImageEntity(source);
		}

		@Override
		public ImageEntity[] newArray(int size) {
			return new ImageEntity[size];
		}
	};
}
