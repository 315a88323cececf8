/*
 * Feed list row kinds whose codes, 0 to 6, serve as adapter view types.
 */
package com.pellezo.school.activity.feed;

public enum FeedType {
    NORMAL(0), NEWS(1), FORWARD(2), HEADLINE_GROUP(3), FRIEND_RECOMMEND(4), HOTFEEDTITLE(5), NEW_SCHOOL(6);

    int value;

    FeedType(int value) {
        this.value = value;
    }
}
