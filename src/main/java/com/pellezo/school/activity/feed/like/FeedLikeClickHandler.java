/*
 * Handles a tap on a feed's like button. With no network it only shows a toast. Otherwise it takes
 * the Feed from the LikeTagHolder tag on convertView and updates the stored like count in the
 * database. It then has FeedLikeHelper switch the like state to the opposite of the feed's current
 * isLike value.
 */
package com.pellezo.school.activity.feed.like;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.activity.feed.LikeTagHolder;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.feed.FeedLikeHelper;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ToastUtil;

/*
 * 喜欢按钮的点击事件帮助类
 *
 */
public final class FeedLikeClickHandler {

    /**
     * 点击 "I like" 按钮
     */
    public static void onLikeClick( final Activity context,String userId ,
            final View convertView, final View footerView) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.postToast((Context) context, context.getString(R.string.tip_network_error), Toast.LENGTH_SHORT);
            return;
        }
        // convertView's tag must be a LikeTagHolder with its feed set, or this throws.
        LikeTagHolder holder = (LikeTagHolder) convertView.getTag();
        final Feed feed = holder.feed;

        //更新数据库中的喜欢数
        FeedDao.updateLikeNum(context,userId, feed.getFeedId(), true, feed.getEntity().getLikenum());

        // The negated isLike is the target state, so a liked feed becomes unliked and an unliked
        // one becomes liked.
        FeedLikeHelper.toggleLike(userId, context, !feed.getEntity().isLike(), feed , convertView, footerView, null);
    }
}
