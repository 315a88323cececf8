/*
 * Builds what a feed needs when it is shared to an outside platform: a link, a share text, a title
 * and an image URL. Each is chosen by the entity's concrete type and by the platform name
 * ("weibo", "renren", "wechat", "wechat_timeline" or any other). Forwarded feeds draw on their
 * source feed's entity and on the chain of earlier forwards joined by getForwardChainText. User
 * HTML is stripped with Html.fromHtml before it is formatted in. When no case matches, a method
 * returns an empty string rather than null.
 */
package com.pellezo.school.feed;

import android.text.Html;
import android.text.TextUtils;

import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.FeedEntity.FeedImage;
import com.pellezo.school.model.entity.FeedEntity.Forward;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.LinkEntity;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.util.ImageFileUtil;

public final class FeedShareHelper
{
  public static String getFeedShareUrl(Feed feed, String platform)
  {
    feed.getType();
    feed.getEntity().getOwnerid();
    // The link carries the feed id as its path segment and the platform name as the t query
    // parameter.
    return String.format("http://service.example/feed/%s?t=%s", new Object[] { feed.getFeedId(), platform });
  }

  public static String getShareText(FeedEntity entity, String platform)
  {
    String text = "";
    if ((entity instanceof ForwardEntity))
    {
      ForwardEntity forwardEntity = (ForwardEntity)entity;
      // Weibo wraps the whole text in 【】 and puts " | " before the source, so a news source gives
      // 【name：word chain | title】.
      if ("weibo".equals(platform))
      {
        if ((forwardEntity.getSourceFeed().getEntity() instanceof NewsEntity))
        {
          text = String.format("%s%s%s%s%s%s%s%s", new Object[] { "【", forwardEntity.getName(), "：", Html.fromHtml(forwardEntity.getForwardWord()), getForwardChainText(platform, forwardEntity), " | ", ((NewsEntity)forwardEntity.getSourceFeed().getEntity()).getNewsTitle(), "】" });
        }
        else
        {
          // A source that is not news must be a TextEntity here; its null or empty content becomes
          // an empty string before HTML stripping.
          String content = ((TextEntity)forwardEntity.getSourceFeed().getEntity()).getContent();
          String sourceContent = TextUtils.isEmpty(content) ? "" : content;
          text = String.format("%s%s%s%s%s%s%s%s%s%s", new Object[] { "【", forwardEntity.getName(), "：", Html.fromHtml(forwardEntity.getForwardWord()).toString(), getForwardChainText(platform, forwardEntity), " | ", ((TextEntity)forwardEntity.getSourceFeed().getEntity()).getName(), "：", Html.fromHtml(sourceContent).toString(), "】" });
        }
      }
      else if ((!"wechat".equals(platform)) && (!"wechat_timeline".equals(platform)))
      {
        // Platforms other than Weibo and WeChat start with @name and put the source in 【】, with @
        // before a text source's author.
        if ((forwardEntity.getSourceFeed().getEntity() instanceof NewsEntity))
        {
          text = String.format("%s%s%s%s%s%s%s%s", new Object[] { "@", forwardEntity.getName(), "：", Html.fromHtml(forwardEntity.getForwardWord()).toString(), getForwardChainText(platform, forwardEntity), "【", ((NewsEntity)forwardEntity.getSourceFeed().getEntity()).getNewsTitle(), "】" });
        }
        else
        {
          String content = ((TextEntity)forwardEntity.getSourceFeed().getEntity()).getContent();
          String sourceContent = TextUtils.isEmpty(content) ? "" : content;
          text = String.format("%s%s%s%s%s%s%s%s%s%s", new Object[] { "@", forwardEntity.getName(), "：", Html.fromHtml(forwardEntity.getForwardWord()).toString(), getForwardChainText(platform, forwardEntity), "【@", ((TextEntity)forwardEntity.getSourceFeed().getEntity()).getName(), "：", Html.fromHtml(sourceContent).toString(), "】" });
        }
      }
      else
      {
        // WeChat and WeChat timeline get only the forwarder's part and the chain, without the
        // source.
        text = String.format("%s%s%s%s%s", new Object[] { "@", forwardEntity.getName(), "：", Html.fromHtml(forwardEntity.getForwardWord()).toString(), getForwardChainText(platform, forwardEntity) });
      }
    }
    else if ((entity instanceof TextEntity))
    {
      // A text feed with empty content yields an empty string; only Weibo adds the fixed community
      // prefix and the author around the quoted content.
      if (!TextUtils.isEmpty(((TextEntity)entity).getContent()))
      {
        if ("weibo".equals(platform))
          text = String.format("%s%s%s%s%s", new Object[] { "分享来自示例社区@", ((TextEntity)entity).getName(), " 的机遇\"", Html.fromHtml(((TextEntity)entity).getContent()).toString(), "\"" });
        else
          text = String.format("%s", new Object[] { Html.fromHtml(((TextEntity)entity).getContent()).toString() });
      }
    }
    else if ((entity instanceof NewsEntity))
    {
      // News shares only its title, bracketed for Weibo.
      if ("weibo".equals(platform))
        text = String.format("%s%s%s", new Object[] { "【", ((NewsEntity)entity).getNewsTitle(), "】" });
      else
        text = String.format("%s", new Object[] { ((NewsEntity)entity).getNewsTitle() });
    }
    // Entities of any other type return the empty default.
    return text;
  }

  // Joins the comments of every forward in the chain, each prefixed by the forwarder's name
  private static String getForwardChainText(String platform, ForwardEntity forwardEntity)
  {
    // Outside Weibo, forwards A with "hi" and B with a null comment give "//@A：hi//@B："; Weibo
    // uses " | " in place of "//@". An empty forward list gives an empty string.
    String chain = "";
    String separator = "weibo".equals(platform) ? " | " : "//@";
    for (FeedEntity.Forward forward : forwardEntity.getForwards())
    {
      chain = String.format("%s%s%s%s%s", new Object[] { chain, separator, forward.getName(), "：", Html.fromHtml(forward.getComment() == null ? "" : forward.getComment()).toString() });
    }
    return chain;
  }

  public static String getShareTitle(FeedEntity entity)
  {
    // A forward's title names its source: a news source as 【title】, a text source as
    // 【@author：content】 with HTML stripped, and any other source as an empty string. A plain news
    // feed returns its description.
    if ((entity instanceof ForwardEntity))
    {
      if ((((ForwardEntity)entity).getSourceFeed().getEntity() instanceof NewsEntity))
      {
        return String.format("%s%s%s", new Object[] { "【", ((NewsEntity)((ForwardEntity)entity).getSourceFeed().getEntity()).getNewsTitle(), "】" });
      }
      if ((((ForwardEntity)entity).getSourceFeed().getEntity() instanceof TextEntity))
      {
        String content = ((TextEntity)((ForwardEntity)entity).getSourceFeed().getEntity()).getContent();
        String sourceContent = TextUtils.isEmpty(content) ? "" : content;
        return String.format("%s%s%s%s%s", new Object[] { "【@", ((TextEntity)((ForwardEntity)entity).getSourceFeed().getEntity()).getName(), "：", Html.fromHtml(sourceContent).toString(), "】" });
      }
    }
    else if ((entity instanceof NewsEntity))
    {
      return ((NewsEntity)entity).getNewsDesc();
    }
    return "";
  }

  public static String getShareImageUrl(String platform, FeedEntity entity)
  {
    String imageUrl = "";
    // For forwards, Renren and Weibo get the source's news, image or link picture via
    // getBestUrl(2), resolved through ImageFileUtil.getImagePath. WeChat targets get the
    // forwarder's avatar unless it is empty or contains "default". Other platforms get an empty
    // string.
    if ((entity instanceof ForwardEntity))
    {
      if ((!"wechat".equals(platform)) && (!"wechat_timeline".equals(platform)))
      {
        if (("renren".equals(platform)) || ("weibo".equals(platform)))
        {
          String bestUrl;
          if ((((ForwardEntity)entity).getSourceFeed().getEntity() instanceof NewsEntity))
          {
            FeedEntity.FeedImage newsImage = ((NewsEntity)((ForwardEntity)entity).getSourceFeed().getEntity()).getNewsImage();
            if (newsImage != null)
              bestUrl = newsImage.getBestUrl(2);
            else
              bestUrl = "";
          }
          else if ((((ForwardEntity)entity).getSourceFeed().getEntity() instanceof ImageEntity))
          {
            FeedEntity.FeedImage image = ((ImageEntity)((ForwardEntity)entity).getSourceFeed().getEntity()).getImage();
            if (image != null)
              bestUrl = image.getBestUrl(2);
            else
              bestUrl = "";
          }
          else if ((((ForwardEntity)entity).getSourceFeed().getEntity() instanceof LinkEntity))
          {
            FeedEntity.FeedImage linkImage = ((LinkEntity)((ForwardEntity)entity).getSourceFeed().getEntity()).getLinkImage();
            if (linkImage != null)
              bestUrl = linkImage.getBestUrl(2);
            else
              bestUrl = "";
          }
          else
          {
            bestUrl = "";
          }
          // A source without a picture still passes an empty string through getImagePath.
          imageUrl = ImageFileUtil.getImagePath(bestUrl);
        }
      }
      else if ((!TextUtils.isEmpty(entity.getAvatar())) && (!entity.getAvatar().contains("default")))
      {
        imageUrl = entity.getAvatar();
      }
    }
    else if ((entity instanceof NewsEntity))
    {
      // A missing news image yields an empty string; WeChat targets use getBestUrl(0), and so does
      // the last fallback.
      FeedEntity.FeedImage newsImage = ((NewsEntity)entity).getNewsImage();
      if (newsImage == null)
        imageUrl = "";
      else if (("wechat".equals(platform)) || ("wechat_timeline".equals(platform)))
        imageUrl = newsImage.getBestUrl(0);
      else if (("renren" == platform) || ("weibo" == platform))
        imageUrl = ImageFileUtil.getImagePath(newsImage.getBestUrl(2));
      else
        imageUrl = newsImage.getBestUrl(0);
    }
    else if ((entity instanceof ImageEntity))
    {
      // Image and link feeds follow the same pattern: no image gives an empty string, and
      // otherwise getBestUrl(0) is used unless the Renren/Weibo branch matches.
      FeedEntity.FeedImage image = ((ImageEntity)entity).getImage();
      if (image == null)
        imageUrl = "";
      else if (("wechat" == platform) || ("wechat_timeline" == platform))
        imageUrl = image.getBestUrl(0);
      else if (("renren" == platform) || ("weibo" == platform))
        imageUrl = ImageFileUtil.getImagePath(image.getBestUrl(2));
      else
        imageUrl = image.getBestUrl(0);
    }
    else if ((entity instanceof LinkEntity))
    {
      FeedEntity.FeedImage linkImage = ((LinkEntity)entity).getLinkImage();
      if (linkImage == null)
        imageUrl = "";
      else if (("wechat" == platform) || ("wechat_timeline" == platform))
        imageUrl = linkImage.getBestUrl(0);
      else if (("renren" == platform) || ("weibo" == platform))
        imageUrl = ImageFileUtil.getImagePath(linkImage.getBestUrl(2));
      else
        imageUrl = linkImage.getBestUrl(0);
    }
    else if (((entity instanceof TextEntity)) && (("wechat".equals(platform)) || ("wechat_timeline".equals(platform))))
      if (!TextUtils.isEmpty(entity.getAvatar()))
        imageUrl = entity.getAvatar();
    // A text feed only gets an image on WeChat targets, its author avatar when that is non-empty;
    // every other case keeps the empty default.
    return imageUrl;
  }
}
