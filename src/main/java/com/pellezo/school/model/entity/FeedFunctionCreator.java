/*
 * Rebuilds a FeedFunction from a Parcel and makes typed arrays for the Parcelable framework.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FeedFunctionCreator implements Parcelable.Creator<FeedFunction> {

    @Override
    public FeedFunction createFromParcel(Parcel source) {
        // Reads id, parentId and name in the order FeedFunction.writeToParcel writes them, so the
        // two must change together.
        FeedFunction ret = new FeedFunction();
        ret.id = source.readString();
        ret.parentId = source.readString();
        ret.name = source.readString();
        return ret;
    }

    @Override
    public FeedFunction[] newArray(int size) {
        return new FeedFunction[size];
    }
}
