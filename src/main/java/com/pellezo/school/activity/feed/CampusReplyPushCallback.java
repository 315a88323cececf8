/*
 * Handles the server's answer to posting a reply to an existing comment. On success it builds a
 * type-2 HomeComments entry that carries the reply target's name and owner id. It appends the
 * entry to the feed at replyComments' feed position in the adapter and sets that feed's comment
 * count to the server total. Both are then stored in the local table chosen by feed type.
 * Afterwards the list is redrawn and the fragment's onFeedRefresh runs. On failure the status code
 * selects the toast text.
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

final class CampusReplyPushCallback extends BaseJsonHandler<CommentResponse>
{
  final FeedFragment fragment;

  CampusReplyPushCallback(FeedFragment feedFragment, Fragment hostFragment, boolean showProgress)
  {
    super(hostFragment, false);
    this.fragment = feedFragment;
  }

  @Override
  public final void onSuccess(CommentResponse result)
  {
    // The success toast appears even when no comment object comes back; in that case only the
    // redraw and refresh at the end run.
    ToastUtil.postToast(this.fragment.getActivity(), this.fragment.getString(R.string.push_success), 0);
    if (result.getComment() != null)
    {
      // Any exception, for instance a null or non-numeric owner or reply-target id, skips the rest
      // of this block. The list is still redrawn and refreshed below.
      try
      {
        HomeComments comment = new HomeComments();
        comment.setId(Long.parseLong(result.getComment().getId()));
        comment.setOwner(Long.parseLong(result.getComment().getOwnerId()));
        comment.setOwnerName(result.getComment().getOwnerName());
        comment.setContent(result.getComment().getContent());
        // The feed id comes from the locally held reply data, not from the response.
        comment.setFeedId(this.fragment.replyComments.getFeedId());
        comment.setReplyTargetName(result.getComment().getReplyTargetName());
        comment.setReplyTargetOwner(Long.parseLong(result.getComment().getReplyTargetOwner()));
        comment.setType(2);
        // Position feedno indexes the adapter list, so it must still point at the same feed when
        // this callback runs.
        this.fragment.feedAdapter.getFeeds().get(this.fragment.replyComments.getFeedno()).getComments().add(comment);
        this.fragment.feedAdapter.getFeeds().get(this.fragment.replyComments.getFeedno()).getEntity().setCommentnum(result.getTotal());
        // 101 updates FeedDao, 102 HotFeedDao; other feed types stay in memory only.
        switch (this.fragment.feedAdapter.getFeeds().get(this.fragment.replyComments.getFeedno()).getFeedType())
        {
        case 101:
          // The stored tables key feeds by string id, so the numeric feed id is converted first.
          FeedDao.updateCommentsJson(this.fragment.getActivity(), this.fragment.userId, String.valueOf(this.fragment.replyComments.getFeedId()), JSONArray.toJSONString(this.fragment.feedAdapter.getFeeds().get(this.fragment.replyComments.getFeedno()).getComments()));
          FeedDao.updateCommentCount(this.fragment.getActivity(), this.fragment.userId, String.valueOf(this.fragment.replyComments.getFeedId()), result.getTotal());
          break;
        case 102:
          HotFeedDao.updateCommentsJson(this.fragment.getActivity(), this.fragment.userId, String.valueOf(this.fragment.replyComments.getFeedId()), JSONArray.toJSONString(this.fragment.feedAdapter.getFeeds().get(this.fragment.replyComments.getFeedno()).getComments()));
          HotFeedDao.updateCommentNum(this.fragment.getActivity(), this.fragment.userId, String.valueOf(this.fragment.replyComments.getFeedId()), result.getTotal());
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
}
