/*
 * Plain holder for one banner entry's image URL, name and title.
 */
package com.pellezo.school.activity.account;

/**
 supports:bannerItem类
 */
public final class BannerItem
{
    public String imgUrl;
    public String name;
    public String title;
}
