/*
 * Feed entity for a forwarded item. It adds the forwarder's own words and the Feed being forwarded
 * to FeedEntity's fields, and carries both through a Parcel after the superclass data.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ForwardEntity extends FeedEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String forwardWord;
    private Feed sourceFeed;

    public ForwardEntity() {
        super();
    }

    public ForwardEntity(Parcel src) {
        super(src);
    }

    public String getForwardWord() {
        return forwardWord;
    }

    public void setForwardWord(String forwardWord) {
        this.forwardWord = forwardWord;
    }

    public Feed getSourceFeed() {
        return sourceFeed;
    }

    public void setSourceFeed(Feed sourceFeed) {
        this.sourceFeed = sourceFeed;
    }

    /**
     * Reads the superclass fields first, then these two in the order writeToParcel writes them.
     * Changing one order without the other shifts every later field.
     */
    @Override
    public void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        forwardWord = src.readString();
        // sourceFeed may be null, since writeParcelable and readParcelable carry a null value.
        sourceFeed = src.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(forwardWord);
        dest.writeParcelable(sourceFeed, flags);
    }

    public static final Parcelable.Creator<ForwardEntity> CREATOR = new Parcelable.Creator<ForwardEntity>() {

        @Override
        public ForwardEntity createFromParcel(Parcel source) {
            return new ForwardEntity(source);
        }

        @Override
        public ForwardEntity[] newArray(int size) {
            return new ForwardEntity[size];
        }
    };
}
