/*
 * Rebuilds a FeedEntity through its Parcel constructor and makes typed arrays for the Parcelable
 * framework.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FeedEntityCreator implements Parcelable.Creator<FeedEntity> {
	@Override
	public FeedEntity createFromParcel(Parcel in) {
		return new FeedEntity(in);
	}

	@Override
	public FeedEntity[] newArray(int size) {
		return new FeedEntity[size];
	}
}
