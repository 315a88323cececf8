/*
 * Rebuilds a FeedEntity.FeedImage from a Parcel through its setters and makes typed arrays of it.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

class FeedImageCreator implements Parcelable.Creator<FeedEntity.FeedImage> {
  @Override
  public FeedEntity.FeedImage createFromParcel(Parcel source) {
    FeedEntity.FeedImage image = new FeedEntity.FeedImage();
    // Order must match FeedImage.writeToParcel: full, medium and small URLs, then width, then
    // height. A mismatch puts URLs into the wrong fields.
    image.setImageUrl(source.readString());
    image.setmImageUrl(source.readString());
    image.setsImageUrl(source.readString());
    image.setSimgWidth(source.readInt());
    image.setSimgHeight(source.readInt());

    return image;
  }

  @Override
  public FeedEntity.FeedImage[] newArray(int size) {
    return new FeedEntity.FeedImage[size];
  }
}
