/*
 * Renders a news feed's detail page into a WebView. The title, time, repost/original mark, source
 * and one block per news item are handed to a template object built from an HTML asset. The
 * generated markup then has the author name and company wrapped in highlight spans before it is
 * loaded. Each call reads the asset again, and the feed's entity must be a NewsEntity.
 */
package com.pellezo.school.feed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.News;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.TimeFormatter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class NewsDetailHtmlLoader
{
  private Context context;
  private Feed feed;

  public NewsDetailHtmlLoader(Context context, Feed feed)
  {
    this.context = context;
    this.feed = feed;
  }

  public final void loadNewsDetail(WebView webView)
    throws IOException
  {
    NewsEntity newsEntity = (NewsEntity)this.feed.getEntity();
    List<News> newsList = newsEntity.getNewsArray();
    Context assetContext = this.context;
    this.feed.getType();
    a.a.a.e templateOptions = new a.a.a.e();
    templateOptions.b = assetContext.getAssets().open("template/news_detail.html");
    templateOptions.d = Charset.forName("UTF-8");
    a.a.a.a_2 template = new a.a.a.a_2(templateOptions);
    String title = newsEntity.getNewsTitle();
    // Long all-digit titles get a line break after 29 characters
    if ((title.matches("^[0-9]*$")) && (title.length() > 29))
      title = title.substring(0, 29) + "\n" + title.substring(29, title.length());
    template.a("title", TextUtils.htmlEncode(title));
    template.a("time", TimeFormatter.formatNewsTime(newsEntity.getTime()));
    Context markContext = this.context;
    int type = this.feed.getType();
    String mark;
    // Types 5, 6 and 7 get the repost label, types 2, 3, 4 and 8 the original label, and any other
    // type none; only whether a label was chosen decides if markClass is passed.
    if ((type == 6) || (type == 5) || (type == 7))
      mark = markContext.getString(R.string.repost);
    else if ((type == 3) || (type == 4) || (type == 2) || (type == 8))
      mark = markContext.getString(R.string.original);
    else
      mark = "";
    if (!TextUtils.isEmpty(mark))
      template.a("markClass", "mark");
    template.a("source", TextUtils.htmlEncode(this.context.getString(R.string.from) + newsEntity.getFrom()));
    for (News news : newsList)
    {
      if (news.type == News.TYPE_IMAGE)
      {
        template.a("img", TextUtils.htmlEncode(news.text));
        // Images are capped at 290 wide, with the height scaled to keep the ratio: 580x400 becomes
        // 290x200, while 200x150 stays. A zero width gives 0/0, which casts to a height of 0.
        int width = Math.min(290, news.imageWidth);
        int height = (int)(1.0D * width / news.imageWidth * news.imageHeight);
        Logger.debugWithTag("NewsHtml", news.imageWidth + "," + news.imageHeight);
        template.a("width", width);
        template.a("height", height);
        template.b("image");
      }
      else if (news.type == News.TYPE_TEXT)
      {
        template.a("txt", TextUtils.htmlEncode(news.text));
        template.b("text");
      }
      // b("content") runs once per item, including items that are neither image nor text.
      template.b("content");
    }
    String html = template.a();
    if (!TextUtils.isEmpty(newsEntity.getName()))
    {
      String name = TextUtils.htmlEncode(newsEntity.getName());
      // Every occurrence of the encoded name anywhere in the generated markup is wrapped, not only
      // those in the text blocks.
      html = html.replace(name, String.format("<span class=\"important\">%s</span>", new Object[] { name }));
    }
    if (!TextUtils.isEmpty(newsEntity.getCompany()))
    {
      String company = TextUtils.htmlEncode(newsEntity.getCompany());
      html = html.replace(company, String.format("<span class=\"important\">%s</span>", new Object[] { company }));
    }
    // The asset base URL lets relative references in the template resolve from the template
    // folder.
    webView.loadDataWithBaseURL("file:///android_asset/template/", html, "text/html", "utf-8", "");
  }
}
