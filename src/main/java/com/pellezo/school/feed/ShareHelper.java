/*
 * Shares a feed to Weibo, WeChat chat, WeChat timeline or Renren, or opens the forward screen.
 * Each share method first calls buildShareData, which picks text, description, image and id
 * according to the class of the feed's entity. It then trims the text to that target's length
 * limits, adds the link from FeedShareHelper and hands the result to that service's share class.
 * For WeChat, the ShareParams are stored through WXEntryActivity.setShareParams before the share
 * starts.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellezo.school.R;
import com.pellezo.school.activity.feed.FeedForwardActivity;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.share.ShareParams;
import com.pellezo.school.share.RennShare;
import com.pellezo.school.share.WeiboShare;
import com.pellezo.school.share.WxShareHelper;
import com.pellezo.school.util.Logger;
import com.pellezo.school.wxapi.WXEntryActivity;

public final class ShareHelper {
    Activity activity;
    
    public ShareHelper(Activity activity) {
        this.activity = activity;
    }
    
    public final void shareToWeibo(Feed feed) {
        Activity activity = this.activity;
        ShareData shareData = buildShareData(feed, "weibo");
        String text;
        // A null text becomes empty so the length check below can run.
        if (shareData.getText() == null) {
            text = "";
        } else {
            text = shareData.getText();
        }
        String url = FeedShareHelper.getFeedShareUrl(feed, "weibo");
        // The check allows 10 characters for the link plus one for the space within 140. Example:
        // a 200-character text gives 211, which is over 140, so it is cut to 127 characters and
        // followed by "... " and the link. A 100-character text stays whole and is followed by a
        // space and the link.
        String share = text.length() + 10 + 1 > 140 ? 
                text.substring(0, Math.max(0, 127)).concat("... ").concat(url) : text.concat(" ").concat(url);
        Logger.debug("shareContent : " + share);
        shareData.setDescription(share);
        // The shared flag is reset before WeiboShare receives this data.
        shareData.markUnshared();
        new WeiboShare(activity, shareData).checkLogin();
    }

    public final void shareToWechat(Feed feed) {
        String shareUrl = FeedShareHelper.getFeedShareUrl(feed, "wechat");
        Activity activity = this.activity;
        ShareData shareData = buildShareData(feed, "wechat");
        String weixinTitle = shareData.getText() == null ? "" : shareData.getText(); 
        String weixinContent;
        if (shareData.getDescription() == null) {
            weixinContent = "";  
        } else {
            weixinContent = shareData.getDescription();
        }
        String imageUrl = shareData.getImageUrl();  
        Logger.debug("shareContent : " + shareData.getDescription());  
        // The params carry the feed or news id, source 0 for a chat share (the timeline uses 1),
        // and the share type as flags.
        ShareParams params = new ShareParams();
        params.setText(shareData.getFeedId());
        params.setSourceId(0);
        params.setFlags(shareData.getShareType());
        feed.getType();
        feed.getType();
        // Each field longer than 100 characters keeps its first 97 and gains "...", so a
        // 150-character description becomes exactly 100.
        if (weixinContent.length() > 100)
            weixinContent = weixinContent.substring(0, Math.max(0, 97)).concat("...");  
        if (weixinTitle.length() > 100)
            weixinTitle = weixinTitle.substring(0, Math.max(0, 97)).concat("...");  
        WxShareHelper wxShare = new WxShareHelper();  
        WXEntryActivity.setShareParams(params);  
        // Without an image URL, the app logo R.drawable.jw_logo is sent instead. The boolean
        // passed here is false, where shareToWechatTimeline passes true.
        if (TextUtils.isEmpty(imageUrl)) {  
            wxShare.shareWebpageWithLogo(weixinTitle, weixinContent, shareUrl, false, R.drawable.jw_logo);  
        } else {  
            wxShare.shareWebpageWithImage(weixinTitle, weixinContent, imageUrl, shareUrl, false, false);  
        }
    }
    
    public final void shareToWechatTimeline(Feed feed) {
        String shareUrl = FeedShareHelper.getFeedShareUrl(feed, "wechat");
        Activity activity = this.activity;
        // The link is requested for "wechat" while the data is built for "wechat_timeline";
        // buildShareData handles both WeChat targets the same way.
        ShareData shareData = buildShareData(feed, "wechat_timeline");
        String weixinTitle = shareData.getText() == null ? "" : shareData.getText();  
        String weixinContent;
        if (shareData.getDescription() == null) {
            weixinContent = "";  
        } else {
            weixinContent = shareData.getDescription();
        }
        String imageUrl = shareData.getImageUrl();    
        Logger.debug("shareContent : " + shareData.getDescription());  
        ShareParams params = new ShareParams();
        params.setText(shareData.getFeedId());
        params.setSourceId(1);
        params.setFlags(shareData.getShareType());
        WXEntryActivity.setShareParams(params);
        WxShareHelper wxShare = new WxShareHelper();  
        feed.getType();
        feed.getType();
        if (weixinContent.length() > 100)  
            weixinContent = weixinContent.substring(0, Math.max(0, 97)).concat("...");  
        if (weixinTitle.length() > 100)  
            weixinTitle = weixinTitle.substring(0, Math.max(0, 97)).concat("...");  
        // Same as the chat share, except that true is passed where the chat share passes false.
        if (TextUtils.isEmpty(imageUrl)) {  
            wxShare.shareWebpageWithLogo(weixinTitle, weixinContent, shareUrl, true, R.drawable.jw_logo);  
        } else {  
        	wxShare.shareWebpageWithImage(weixinTitle, weixinContent, imageUrl, shareUrl, true, false);
        }
    }

    public final void shareToRenren(Feed feed) {
        Activity activity = this.activity;
        ShareData shareData = buildShareData(feed, "renren");
        String text;
        if (shareData.getText() == null) {
            text = "";
        } else {
            text = shareData.getText();
        }
        String imageUrl = shareData.getImageUrl();
        String shareUrl = FeedShareHelper.getFeedShareUrl(feed, "renren");
        feed.getType();
        feed.getType();
        int surllen = shareUrl.length();
        // The limit is 199, and the real link length is counted. Example: a 40-character link and
        // a 180-character text give 221, so the text is cut to 156 characters, followed by "... "
        // and the link. Math.max keeps the cut at 0 when the link is longer than 196 characters,
        // leaving only "... " and the link.
        String shareContent = text.length() + surllen + 1 > 199 ? 
                text.substring(0, Math.max(0, 199 - surllen - 3)).concat("... ").concat(shareUrl) : text.concat(" ").concat(shareUrl);
        Logger.debug("shareContent : " + shareContent);
        feed.getType();
        // Without an image, RennShare gets an empty image URL; otherwise it gets the image URL and
        // an extra byte argument of 0.
        feed.getType();
        (TextUtils.isEmpty(imageUrl) ? 
                new RennShare(this.activity, shareContent, "", false, shareData) : new RennShare(this.activity, shareContent, imageUrl, false, shareData, (byte)0)).login();  
    }
    
    public final void forwardFeed(Feed feed) {
        Intent intent = new Intent(activity, FeedForwardActivity.class);
        intent.putExtra(FeedForwardActivity.EXTRA_TARGET_FEED, (Parcelable) feed);
        // The forward screen's result returns to the activity with request code 2001.
        activity.startActivityForResult(intent, 2001);
    }
    
    /**
     * Forward and news entities take their text from getShareText. WeChat targets get
     * getShareTitle as the description, and other targets get an empty one. A news entity also
     * swaps the feed id for its news id and sets share type 1. Any other entity class leaves text,
     * description and image null, which the share methods turn into empty strings where they
     * check.
     */
    private static ShareData buildShareData(Feed feed, String shareTo) {
        ShareData shareData = new ShareData();
        shareData.setFeedId(feed.getFeedId());
        FeedEntity feedEntity = feed.getEntity();
        if (feedEntity instanceof ForwardEntity) {
            if ("wechat".equals(shareTo) || "wechat_timeline".equals(shareTo)) {
                shareData.setText(FeedShareHelper.getShareText(feedEntity, shareTo));
                shareData.setDescription(FeedShareHelper.getShareTitle(feedEntity));
            } else {
                shareData.setText(FeedShareHelper.getShareText(feedEntity, shareTo));
                shareData.setDescription("");
            }
            shareData.setImageUrl(FeedShareHelper.getShareImageUrl(shareTo, feedEntity));
            shareData.setShareType(0);
        } else if (feedEntity instanceof NewsEntity) {
            if ("wechat".equals(shareTo) || "wechat_timeline".equals(shareTo)) {
                shareData.setText(FeedShareHelper.getShareText(feedEntity, shareTo));
                shareData.setDescription(FeedShareHelper.getShareTitle(feedEntity));
            } else {
                shareData.setText(FeedShareHelper.getShareText(feedEntity, shareTo));
                shareData.setDescription("");
            }
            shareData.setImageUrl(FeedShareHelper.getShareImageUrl(shareTo, feedEntity));
            shareData.setFeedId(((NewsEntity) feedEntity).getNewsId());
            shareData.setShareType(1);
        } else if (feedEntity instanceof TextEntity) {      
            shareData.setText(FeedShareHelper.getShareText(feedEntity, shareTo));      
            if ("wechat".equals(shareTo) || "wechat_timeline".equals(shareTo)) {
                StringBuffer buffer = new StringBuffer();
                // For WeChat, a text entity's description lists the name, title and company, each
                // after a Chinese label and skipping empty values. The title and company lines
                // each begin with a newline, so with no name the description starts with a
                // newline.
                if (!TextUtils.isEmpty(feedEntity.getName())) { 
                    buffer.append("来自:" + feedEntity.getName());
                }  
                if (!TextUtils.isEmpty(feedEntity.getTitle())) { 
                    buffer.append("\n");
                    buffer.append("职位:" + feedEntity.getTitle());
                }  
                if (!TextUtils.isEmpty(feedEntity.getCompany())) { 
                    buffer.append("\n");
                    buffer.append("公司:" + feedEntity.getCompany());
                }  
                shareData.setDescription(buffer.toString());  
            } else {  
                shareData.setDescription("");  
            }     
            shareData.setImageUrl(FeedShareHelper.getShareImageUrl(shareTo, feedEntity));  
            shareData.setShareType(0);
        }
        return shareData;
    }
}
