/*
 * Callback contract for reporting that a HomeComments item was added or deleted.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.HomeComments;

public interface CommentActionListener {

	public void onCommentAdded(HomeComments comments);

	public void onCommentDeleted(HomeComments comments);
}
