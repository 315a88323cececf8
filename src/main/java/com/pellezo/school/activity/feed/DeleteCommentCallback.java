/*
 * Applies a successful comment deletion to the fragment's feed list. It removes the comment at its
 * recorded number from the owning feed and sets that feed's comment count to the server total. It
 * then saves the changed comment list and count to the table chosen by feed type, redraws, and
 * shows a done toast. On failure it only shows the server message.
 */
package com.pellezo.school.activity.feed;

import com.alibaba.fastjson.JSONArray;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.AddCommentResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class DeleteCommentCallback extends BaseJsonHandler<AddCommentResponse>
{
  private final HomeComments comments;
  final FeedFragment host;

  DeleteCommentCallback(FeedFragment host, HomeComments comments)
  {
    this.host = host;
    this.comments = comments;
  }

  @Override
  public final void onSuccess(AddCommentResponse result)
  {
    try
    {
      // If removing the comment at its recorded number throws, the error is ignored and the count
      // and storage updates below still run.
      this.host.feedAdapter.getFeeds().get(this.comments.getFeedno()).getComments().remove(this.comments.getNo());
    }
    catch (Exception e)
    {
    }
    // This lookup sits outside the try block. If the feed position is out of range, the exception
    // leaves onSuccess before anything is stored or toasted.
    this.host.feedAdapter.getFeeds().get(this.comments.getFeedno()).getEntity().setCommentnum(result.getTotal());
    // Feed type picks the table: 101 goes to FeedDao, 102 to HotFeedDao, any other type changes only
    // in memory.
    switch (this.host.feedAdapter.getFeeds().get(this.comments.getFeedno()).getFeedType())
    {
    case 101:
      FeedDao.updateCommentsJson(this.host.getActivity(), this.host.userId, String.valueOf(this.comments.getFeedId()), JSONArray.toJSONString(this.host.feedAdapter.getFeeds().get(this.comments.getFeedno()).getComments()));
      FeedDao.updateCommentCount(this.host.getActivity(), this.host.userId, String.valueOf(this.comments.getFeedId()), result.getTotal());
      break;
    case 102:
      HotFeedDao.updateCommentsJson(this.host.getActivity(), this.host.userId, String.valueOf(this.comments.getFeedId()), JSONArray.toJSONString(this.host.feedAdapter.getFeeds().get(this.comments.getFeedno()).getComments()));
      HotFeedDao.updateCommentNum(this.host.getActivity(), this.host.userId, String.valueOf(this.comments.getFeedId()), result.getTotal());
      break;
    default:
      break;
    }
    this.host.feedAdapter.notifyDataSetChanged();
    ToastUtil.postToast(this.host.getActivity(), this.host.getActivity().getString(R.string.delete_ok), 0);
  }

  @Override
  public final void onFailure(BaseResponse response)
  {
    AddCommentResponse result = (AddCommentResponse)response;
    ToastUtil.postToast(this.host.getActivity(), result.getMessage(), 0);
  }
}
