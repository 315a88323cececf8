/*
 * Mutable holder of what a share needs: text, description, image URL, id and share type.
 * ShareHelper.buildShareData fills it, and each share method then adjusts and reads it.
 */
package com.pellezo.school.feed;

public final class ShareData {
    /**
     * Starts false. markUnshared resets it and isShared reports it.
     */
    private boolean shared = false;
    private String text;
    private String description;
    private String imageUrl;
    /**
     * For news shares, ShareHelper stores the news id here in place of the feed id.
     */
    private String feedId;
    private int shareType = 0;//1新闻, 其他为0
    
    public final String getText() {
        return this.text;
    }
    
    public final void setText(String text) {
        this.text = text;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
    
    public final String getImageUrl() {
        return this.imageUrl;
    }
    
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public final String getFeedId() {
        return feedId;
    }

    public final void markUnshared() {
        shared = false;
    }
    
    public final boolean isShared() {
        return shared;
    }
    
	public final void setShareType(int shareType) {
		this.shareType = shareType;
	}
	
	public final int getShareType() {
		return shareType;
	}
}
