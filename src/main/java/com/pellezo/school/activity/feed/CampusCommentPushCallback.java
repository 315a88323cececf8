/*
 * Handles the server's answer to posting a top-level comment on a feed. On success it builds a
 * type-1 HomeComments entry from the returned comment and appends it to the feed at the fragment's
 * commentTargetFeed position in the adapter. It then sets that feed's comment count to the server
 * total and writes both to the local table chosen by feed type. Finally it redraws the list and
 * calls the fragment's onFeedRefresh. On failure it shows a toast whose text depends on the status
 * code.
 */
package com.pellezo.school.activity.feed;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentResponse;
import com.pellezo.school.util.ToastUtil;

final class CampusCommentPushCallback extends BaseJsonHandler<CommentResponse>
{
  final FeedFragment fragment;

  CampusCommentPushCallback(FeedFragment feedFragment, Fragment hostFragment, boolean showProgress)
  {
    super(hostFragment, false);
    this.fragment = feedFragment;
  }

  @Override
  public final void onFailure(BaseResponse response)
  {
    CommentResponse result = (CommentResponse)response;
    // Base failure handling runs first. Status 150 then shows the server message alone, and 1000
    // shows the not-allowed tip. Any other status shows the push-failed text joined to the server
    // message by a comma.
    super.onFailure(result);
    if (result.getStatus() == 150)
      ToastUtil.postToast(this.fragment.getActivity(), result.getMessage(), 0);
    else if (1000 == result.getStatus())
      ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
    else
      ToastUtil.postToast(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.push_fail) + "," + result.getMessage(), 0);
  }

  @Override
  public final void onSuccess(CommentResponse result)
  {
    // The success toast appears even when no comment object comes back; in that case only the
    // redraw and refresh at the end run.
    ToastUtil.postToast(this.fragment.getActivity(), this.fragment.getString(R.string.push_success), 0);
    if (result.getComment() != null)
    {
      try
      {
        HomeComments comment = new HomeComments();
        comment.setId(Long.parseLong(result.getComment().getId()));
        comment.setOwner(Long.parseLong(result.getComment().getOwnerId()));
        comment.setOwnerName(result.getComment().getOwnerName());
        comment.setContent(result.getComment().getContent());
        comment.setFeedId(Long.parseLong(this.fragment.commentTargetFeed.getFeedId()));
        comment.setType(1);
        // The feed is found by its position in the adapter list, so commentTargetFeed's number
        // must still match that list when the response arrives.
        this.fragment.feedAdapter.getFeeds().get(this.fragment.commentTargetFeed.getHomeCommentNo()).getComments().add(comment);
        // The count is taken from the server total, not from the size of the local comment list.
        this.fragment.feedAdapter.getFeeds().get(this.fragment.commentTargetFeed.getHomeCommentNo()).getEntity().setCommentnum(result.getTotal());
        // 101 updates FeedDao, 102 HotFeedDao; other feed types change only in memory.
        switch (this.fragment.feedAdapter.getFeeds().get(this.fragment.commentTargetFeed.getHomeCommentNo()).getFeedType())
        {
        case 101:
          // The whole comment list is serialized to JSON and written in place of the stored one.
          FeedDao.updateCommentsJson(this.fragment.getActivity(), this.fragment.userId, this.fragment.commentTargetFeed.getFeedId(), JSONArray.toJSONString(this.fragment.feedAdapter.getFeeds().get(this.fragment.commentTargetFeed.getHomeCommentNo()).getComments()));
          FeedDao.updateCommentCount(this.fragment.getActivity(), this.fragment.userId, this.fragment.commentTargetFeed.getFeedId(), result.getTotal());
          break;
        case 102:
          HotFeedDao.updateCommentsJson(this.fragment.getActivity(), this.fragment.userId, this.fragment.commentTargetFeed.getFeedId(), JSONArray.toJSONString(this.fragment.feedAdapter.getFeeds().get(this.fragment.commentTargetFeed.getHomeCommentNo()).getComments()));
          HotFeedDao.updateCommentNum(this.fragment.getActivity(), this.fragment.userId, this.fragment.commentTargetFeed.getFeedId(), result.getTotal());
          break;
        default:
          break;
        }
      }
      catch (Exception e)
      {
      }
    }
    this.fragment.feedAdapter.notifyDataSetChanged();
    this.fragment.onFeedRefresh();
  }
}
