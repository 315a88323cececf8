/*
 * Handles the article or news detail reply for FeedPresenter. On success it stores the response's
 * news list in the application cache, under a key built from the detail path and the article id,
 * and then passes the response to onArticleLoaded. Because loadArticle reads the same key, a later
 * open of the same item takes the cached path. A transport failure calls onArticleError instead.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.cache.CacheKeys;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.NewsResponse;

final class ArticleDetailCallback extends BaseJsonHandler<NewsResponse> {

    final FeedPresenter owner;
    private final String articleId;

    ArticleDetailCallback(FeedPresenter ownerasync, String feedId) {
        this.owner = ownerasync;

        this.articleId = feedId;
    }


    @Override
    public void onSuccess(NewsResponse response) {
        JwApplication mAppContext = JwApplication.getInstance();
        String cacheKey =
            CacheKeys.build("http://api.campus.example/nfd/news_detail/",
                articleId);
        mAppContext.getCache().put(
                cacheKey,
                new FeedNewsList(response
                        .getNewsList()));
        owner.onArticleLoaded(response);
    }


    @Override
    public void onFailure2(Throwable error, String content) {
        owner.onArticleError();
    }

}
