/*
 * Extends FeedEntity with a news article's details: its id, URL, title, description, host, time
 * and read flag. It also holds a lead image, the users, companies and news items the article
 * refers to, and a list of News parts for the body. writeToParcel appends the id, title,
 * description, URL, host, time, industry-focus flag and image after FeedEntity's own data.
 * readFromParcel reads them back in that same order. Neither method touches the text content, the
 * read flag, the three refer lists or the news parts.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻
 */
public class NewsEntity extends FeedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean isFromIndustryFocus; // 是否来自于产业资讯

    private String newsId;

    private String newsUrl;

    private String newsTitle;

    private String newsDesc;

    private String newsTextContent;

    private String newsHost;

    private long newsTime;

    private boolean isRead;

    private FeedImage newsImage;

    private List<User> referUsers;

    private List<User> referCompanies;

    private List<Feed> referNews;

    public NewsEntity() {
        super();
    }

    public NewsEntity(Parcel source) {
        super(source);
    }

    /**
     * Android uses this static creator to rebuild NewsEntity objects from a parcel through the
     * Parcel constructor, and to allocate typed arrays.
     */
    public static final Parcelable.Creator<NewsEntity> CREATOR = new Parcelable.Creator<NewsEntity>() {

        @Override
        public NewsEntity createFromParcel(Parcel source) {
            return new NewsEntity(source);
        }

        @Override
        public NewsEntity[] newArray(int size) {
            return new NewsEntity[size];
        }
    };

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
    
    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public String getNewsTextContent() {
        return newsTextContent;
    }

    public void setNewsTextContent(String newsTextContent) {
        this.newsTextContent = newsTextContent;
    }

    public String getNewsHost() {
        return newsHost;
    }

    public void setNewsHost(String newsHost) {
        this.newsHost = newsHost;
    }

    public long getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(long newsTime) {
        this.newsTime = newsTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public List<User> getReferUsers() {
        return referUsers;
    }

    public void setReferUsers(List<User> referUsers) {
        this.referUsers = referUsers;
    }

    /**
     * Returns referCompanies, despite the spelling of its name.
     */
    public List<User> getRereferCompanies() {
        return referCompanies;
    }

    public void setReferCompanies(List<User> referCompanies) {
        this.referCompanies = referCompanies;
    }

    public List<Feed> getReferNews() {
        return referNews;
    }

    public void setReferNews(List<Feed> referNews) {
        this.referNews = referNews;
    }

    public FeedEntity.FeedImage getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(FeedEntity.FeedImage newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    /**
     * Ordered body parts, each an image or a text News item.
     */
    private List<News> newsArray;

    public List<News> getNewsArray() {
        return newsArray;
    }

    public void setNewsArray(List<News> newsArray) {
        this.newsArray = newsArray;
    }
    
    public boolean isFromIndustryFocus() {
        return isFromIndustryFocus;
    }

    public void setFromIndustryFocus(boolean isFromIndustryFocus) {
        this.isFromIndustryFocus = isFromIndustryFocus;
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        // Each read must mirror the order in writeToParcel. The parcel holds values in sequence
        // with no keys, so reordering either side shifts every later value into the wrong field.
        newsId = source.readString();
        newsTitle = source.readString();
        newsDesc = source.readString();
        newsUrl = source.readString();
        newsHost = source.readString();
        newsTime = source.readLong();
        // The boolean travels as an int, 1 for true and 0 for false, and any value other than 1
        // reads as false.
        isFromIndustryFocus = source.readInt() == 1 ? true : false;
        // Read with this class's loader, and a null image written by writeParcelable comes back as
        // null.
        newsImage = source.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first, so readFromParcel, which also calls super first, finds it at the
        // start.
        super.writeToParcel(dest, flags);

        dest.writeString(newsId);
        dest.writeString(newsTitle);
        dest.writeString(newsDesc);
        dest.writeString(newsUrl);
        dest.writeString(newsHost);
        dest.writeLong(newsTime);
        dest.writeInt(isFromIndustryFocus ? 1 : 0);
        dest.writeParcelable(newsImage, flags);
    }

    @Override
    public String toString() {
        // Includes the text content and the refer lists, but leaves out the industry-focus flag
        // and newsArray.
        return "NewsEntity [newsId=" + newsId + ", newsUrl=" + newsUrl + ", newsTitle=" + newsTitle + ", newsDesc="
                + newsDesc + ", newsTextContent=" + newsTextContent + ", newsHost=" + newsHost + ", newsTime="
                + newsTime + ", isRead=" + isRead + ", newsImage=" + newsImage + ", referUsers=" + referUsers
                + ", referCompanies=" + referCompanies + ", referNews=" + referNews + "]";
    }
}
