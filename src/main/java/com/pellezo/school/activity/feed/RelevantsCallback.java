/*
 * Completes an article load from the cache. Whatever the related-items request returns, the cached
 * news list is placed into a NewsResponse and passed to onArticleLoaded. Success and status
 * failure reuse the server response. A transport failure builds a new empty one, so the article
 * still shows from the cache.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.NewsResponse;

final class RelevantsCallback extends BaseJsonHandler<NewsResponse> {

    final FeedPresenter owner;
    private final FeedNewsList cachedArticle;

    RelevantsCallback(FeedPresenter ownerasync, FeedNewsList cachedList) {
        this.owner = ownerasync;

        this.cachedArticle = cachedList;
    }


    @Override
    public void onSuccess(NewsResponse response) {
        response.setNewsList(cachedArticle.getItems());
        owner.onArticleLoaded(response);
    }

    @Override
    public void onStatusFail2(NewsResponse result) {
        result.setNewsList(cachedArticle.getItems());
        owner.onArticleLoaded(result);
    }

    @Override
    public void onFailure2(Throwable error, String content) {
        NewsResponse result = new NewsResponse();
        result.setNewsList(cachedArticle.getItems());
        owner.onArticleLoaded(result);
    }
}
