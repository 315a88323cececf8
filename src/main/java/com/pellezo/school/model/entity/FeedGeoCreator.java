/*
 * Rebuilds a FeedEntity.FeedGeo through its Parcel constructor and makes typed arrays of it.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FeedGeoCreator implements Parcelable.Creator<FeedEntity.FeedGeo> {
	@Override
	public FeedEntity.FeedGeo createFromParcel(Parcel in) {
		return new FeedEntity.FeedGeo(in);
	}

	@Override
	public FeedEntity.FeedGeo[] newArray(int size) {
		return new FeedEntity.FeedGeo[size];
	}
}
