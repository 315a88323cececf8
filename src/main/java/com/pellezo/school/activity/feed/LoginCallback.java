package com.pellezo.school.activity.feed;

import com.pellezo.school.activity.account.StringResultListener;

final class LoginCallback implements StringResultListener {
    
    final FeedPresenter presenter;
    
    LoginCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String result) {
        // null: the tourist login failed; the retry view shows instead of another login.
        if (result == null) {
            presenter.onFeedError();
            return;
        }
        // The id is stored first so the repeated loadFeed passes its empty check.
        presenter.userId = result;
        presenter.loadFeed();
    }
}
