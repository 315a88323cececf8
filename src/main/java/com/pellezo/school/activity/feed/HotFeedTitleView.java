/*
 * Shows the header of the hot-feed list by using the normal feed template with everything hidden
 * except the hot-feed header. The header's content does not depend on the bound feed: bindFeed
 * only stores the feed, and clicks do nothing.
 */
package com.pellezo.school.activity.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellezo.school.R;
import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.model.entity.Feed;

/**
 * 热门Feed的标题头，只显示标题部分。
 */
public class HotFeedTitleView extends FeedHeaderFooterView implements View.OnClickListener{

	
	LinearLayout contentLayout;
	LinearLayout likeLayout3;
	LinearLayout commentLayout3;
	View feedTempView;
	LinearLayout itemLayout;
	LinearLayout headerLayout;

	//listener
	FeedActionListener listener;
	
	Feed feed2;
	
	public HotFeedTitleView(FeedActionListener listener){
		super(listener);
		this.listener = listener;
	}
	
	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.feed_template_normal, null);
	}

	@Override
	public final void bindViews(View v){
		contentLayout = (LinearLayout)v.findViewById(R.id.feed_temp_norm_content);
		likeLayout3 = (LinearLayout)v.findViewById(R.id.feed_temp_norm_like_layout);
		commentLayout3=(LinearLayout)v.findViewById(R.id.feed_temp_norm_comm_layout);
		feedTempView = v.findViewById(R.id.feed_temp_view);
		itemLayout= (LinearLayout)v.findViewById(R.id.ll_item);
		headerLayout=(LinearLayout)v.findViewById(R.id.hot_feed_header);
		contentLayout.setVisibility(View.GONE);
		likeLayout3.setVisibility(View.GONE);
		commentLayout3.setVisibility(View.GONE);
		feedTempView.setVisibility(View.GONE);
		itemLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void bindFeed(Feed feed) {
		this.feed2=feed;
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
