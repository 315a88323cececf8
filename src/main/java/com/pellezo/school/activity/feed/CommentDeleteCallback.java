/*
 * Handles the reply to a comment-delete request for the detail view. It removes the comment from
 * the feed's in-memory lists, copies the server's new total, and writes the comments JSON and
 * count to the table that matches the feed type. It then shows a toast and rebinds the view. A
 * status failure only shows the server message.
 */
package com.pellezo.school.activity.feed;

import com.alibaba.fastjson.JSONArray;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.AddCommentResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * 删除评论
 */
final class CommentDeleteCallback extends BaseJsonHandler<AddCommentResponse> {

    private final HomeComments comment;

    CommentDeleteCallback(FeedDetailNormalView ownerasync,
            HomeComments comment) {
        this.owner = ownerasync;
        this.comment = comment;
    }

    final FeedDetailNormalView owner;

    @Override
    public void onSuccess(AddCommentResponse resp) {
        try {
            // getNo() is read as a position code. Values of 10 and up index otherComments offset
            // by 10, so number 12 removes index 2. Values below 10 index the first comments list.
            // An out-of-range index throws and is swallowed, so the total, storage and rebind
            // still run.
            if (comment.getNo() >= 10) {
                owner.feed.getOtherComments().remove(
                        comment.getNo() - 10);
            } else {
                owner.feed.getComments().remove(comment.getNo());
            }
        } catch (Exception e) {
        }
        // 更新提交的总数
        owner.feed.getEntity().setCommentnum(resp.getTotal());


        //删除后讲评论结果更新到数据库
        switch (owner.feed.getFeedType()) {
        // Only feed types 101 and 102 are stored, and the JSON saved is the first comments list,
        // not otherComments.
        case 101:
            FeedDao.updateCommentsJson(owner.getActivity2(),
                    owner.userId, comment.getFeedId() + "", JSONArray.toJSONString(owner.feed.getComments()));
            FeedDao.updateCommentCount(owner.getActivity2(),
                    owner.userId, comment.getFeedId() + "", resp.getTotal());
            break;
        case 102:
            HotFeedDao.updateCommentsJson(owner.getActivity2(),
                    owner.userId, comment.getFeedId() + "", JSONArray.toJSONString(owner.feed.getComments()));
            HotFeedDao.updateCommentNum(owner.getActivity2(),
                    owner.userId, comment.getFeedId() + "", resp.getTotal());
            break;

        }

        // 发个Toast提示删除成功
        ToastUtil.postToast(owner.getActivity2(),
                owner.getActivity2().getString(R.string.delete_ok), 0);

        owner.bindFeed();
    }


    @Override
    public void onStatusFail2(AddCommentResponse response) {
        ToastUtil.postToast(owner.getActivity2(), response.getMessage(), 0);

    }

}
