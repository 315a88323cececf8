/*
 * Dialog button listener that closes the feed detail screen with result code 1213 and the
 * activity's feedIndex under the extra "mIndexFeed".
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.school.util.UiUtil;

/**
 * 保存位置的返回按钮
 */
final class FinishWithIndexListener implements DialogInterface.OnClickListener {

    final FeedDetailActivity activity;

    FinishWithIndexListener(final FeedDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        final Intent data = new Intent();
        data.putExtra("mIndexFeed", activity.feedIndex);
        // The result is set before finishing, so the caller receives the index.
        activity.setResult(1213, data);
        UiUtil.finishActivity(activity);
    }
}
