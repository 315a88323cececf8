/*
 * Coordinates loading for the feed detail screen. It starts network requests whose callbacks call
 * back into its on* methods, and those methods forward results to a FeedViewCallbacks listener.
 * Every forward is guarded by hasListener, so nothing reaches a listener whose activity is gone or
 * no longer alive. Callbacks also write the package-private feed and userId fields, so a guest
 * login or a feed fetch changes the state that later calls use.
 */
package com.pellezo.school.activity.feed;

import android.text.TextUtils;

import com.pellezo.net.ApiClient;
import com.pellezo.net.FeedApi;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.cache.CacheKeys;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.response.CommentListResponse;
import com.pellezo.school.model.response.EmptyResponse;
import com.pellezo.school.model.response.NewsResponse;
import com.pellezo.school.model.response.LikeUserPageResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;

import java.lang.ref.WeakReference;

public final class FeedPresenter {
    /**
     * The current feed; FeedFetchCallback replaces it with the fetched copy.
     */
    Feed feed;
    /**
     * Held weakly so pending requests do not keep a closed activity reachable; get() may return
     * null at any time.
     */
    WeakReference<BaseActivity> activityRef;
    FeedViewCallbacks listener;
    String userId;

    public FeedPresenter(BaseActivity activity, String userId, Feed feed) {
        activityRef = new WeakReference<BaseActivity>(activity);
        this.userId = userId;
        this.feed = feed;
    }

    public void setListener(FeedViewCallbacks listener) {
        this.listener = listener;
    }

    //加载feed的详情
    public void loadFeed() {
        // A feed that already has its entity is shown at once without a request; otherwise it is
        // fetched by id.
        if (feed.getEntity() != null) {
            feed.setShowProfile(true);
            onFeedLoaded(feed);
        } else {
            String token = PrefsUtil.getString("token", "");
            // With no user id or stored token, it logs in as a guest first. LoginCallback then
            // stores the returned userId and calls loadFeed again, or calls onFeedError if login
            // returns null.
            if (TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(token)) {
                AccountStore.loginAsTourist(new LoginCallback(this));
                return;
            }
            FeedApi.showFeed(this.userId, feed.getFeedId(), new FeedFetchCallback(this));
        }
    }

    //加载文章或新闻的详情
    public void loadArticle(int feedType, String feedId) {
        // This is the same key that ArticleDetailCallback writes, so a second open of the same
        // item finds the cached list.
        String cacheKey = CacheKeys
                .build("http://api.campus.example/nfd/news_detail/", feedId);
        JwApplication mAppContext = JwApplication.getInstance();
        FeedNewsList cachedList = mAppContext.getCache().get(cacheKey,
                FeedNewsList.class);
        //如果有缓存过，则首先异步获取相关头条列表
        if (cachedList != null && cachedList.getItems() != null) {
            RelevantsCallback relevantsHandler =
                    new RelevantsCallback(this, cachedList);
            ApiClient.get("http://api.campus.example/nfd/news_relevants/" + feedId, new com.http.client.RequestParams(), relevantsHandler);
        } else {
            ArticleDetailCallback detailHandler =
                    new ArticleDetailCallback(this, feedId);
            // Type 8 uses the article detail path and every other type uses the news detail path;
            // both send userId and the same extra flag.
            if (feedType == 8) {
                // 文章详情
                com.http.client.RequestParams params = new com.http.client.RequestParams();
                params.put("userId", userId);
                params.put("_a", "y");
                ApiClient.get("http://api.campus.example/ugc/share/article/detail/" + feedId, params, detailHandler);
            } else {
                // 新闻详情
                com.http.client.RequestParams params = new com.http.client.RequestParams();
                params.put("userId", userId);
                params.put("_a", "y");
                ApiClient.get("http://api.campus.example/nfd/news_detail/" + feedId, params, detailHandler);
            }
        }
    }

    public void loadComments(String userId, String feedId, long timestamp, int limit) {
        feed.getEntity().getOwnerid();
        // Requests pages of 20 starting at the timestamp. The same timestamp goes to the callback,
        // where zero marks a first page.
        FeedApi.listComments(userId, feedId, String.valueOf(timestamp), String.valueOf(20), new CommentsFetchCallback(this, timestamp));
    }

    public void loadMoreComments(String userId, String feedId, long timestamp, int limit) {
        FeedApi.listLikes(userId, feedId, String.valueOf(timestamp), String.valueOf(20), new FeedDetailCallback(this, timestamp));
    }

    public void loadFeedStatus(String userId, String feedId) {
        FeedApi.deleteFeed(userId, feedId, new FeedStatusCallback(this, activityRef.get(), true));
    }

    public void reportFeed(String userId, String targetId) {
        try {
            EmptyResponse template = new EmptyResponse();
            com.http.client.RequestParams params = new com.http.client.RequestParams();
            params.put("userId", userId);
            params.put("type", String.valueOf(0));
            params.put("reason", "");
            params.put("reportid", targetId);

            // postJson returns the parsed response, so this call waits for the reply on the
            // calling thread. Status 0 shows the success text; any other status shows the server
            // message. Exceptions, including one from a cleared activity reference, are printed
            // and dropped.
            EmptyResponse response =
                    ApiClient.postJson("http://api.campus.example/app/report", params, template);
            if (response.getStatus() == 0) {
                Logger.debug("report success");
                ToastUtil.showToast(activityRef.get(), activityRef.get().getString(R.string.feed_report_success));

            } else {
                ToastUtil.showToast(activityRef.get(), response.getMessage());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFeedLoaded(Feed result) {
        if (hasListener()) {
            listener.onFeedSelected(result);
        }
    }

    public void onNeedLogin() {
        if (hasListener()) {
            listener.showError();
        }
    }

    public void onArticleLoaded(NewsResponse respbody) {
        if (hasListener()) {
            listener.onFeedInfoLoaded(respbody);
        }
    }

    public void onArticleError() {
        if (hasListener()) {
            listener.showEmpty();
        }
    }

    public void onCommentsLoaded(CommentListResponse respbody, boolean isRefresh) {
        if (hasListener()) {
            listener.onSummaryLoaded(respbody, isRefresh);
        }
    }

    public void onLoadingChanged(boolean loading) {
        if (hasListener()) {
            listener.setLoading(loading);
        }
    }

    public void onLikesLoaded(LikeUserPageResponse respbody, boolean isRefresh) {
        if (hasListener()) {
            listener.onFeedDetailLoaded(respbody, isRefresh);
        }
    }

    public void onMoreChanged(boolean more) {
        if (hasListener()) {
            listener.setRefreshing(more);
        }
    }

    public void onFeedError() {
        if (hasListener()) {
            listener.onRetry();
        }
    }
    public boolean hasListener() {
        // All three must hold: a listener is set, the activity is still referenced, and the
        // activity reports alive.
        return listener != null && activityRef.get() != null && activityRef.get().isAlive();
    }
}
