/*
 * Rebuilds a FeedIndustry from a Parcel and makes typed arrays for the Parcelable framework.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FeedIndustryCreator implements Parcelable.Creator<FeedIndustry> {

    @Override
    public FeedIndustry createFromParcel(Parcel source) {
        // Reads id, parentId and name in the order FeedIndustry.writeToParcel writes them;
        // changing one side requires the same change to the other.
        FeedIndustry ret = new FeedIndustry();
        ret.id = source.readString();
        ret.parentId = source.readString();
        ret.name = source.readString();
        return ret;
    }

    @Override
    public FeedIndustry[] newArray(int size) {
        return new FeedIndustry[size];
    }
}
