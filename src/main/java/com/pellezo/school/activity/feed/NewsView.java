/*
 * Shows an alumni news feed item with a title, a description and an optional thumbnail. createView
 * saves the inflater's context, which bindFeed then uses to resolve colours, so it must run before
 * binding. bindViews finds the views, and bindFeed fills them from the feed's news entity. A tap
 * on the thumbnail goes through onClick to the host listener.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.NewsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**  
 * @Description: 校友资讯
 */
public class NewsView extends FeedHeaderFooterView implements View.OnClickListener{

	FeedActionListener host;
	
	TextView titleView;
	
	TextView descView;
	
	ImageView imageView3;
	
	Context context3;
	
	LinearLayout imageLayout;
	
	Feed feed3;
	
	public NewsView(FeedActionListener listener){
		super(listener);
		this.host =listener;
	}
	
	@Override
	public final View createView(LayoutInflater inflater) {
		
		// Saved here because bindFeed needs a Context to look up colour resources.
		context3 = inflater.getContext();
		return inflater.inflate(R.layout.feed_template_news, null);
	}

	@Override
	public final void bindViews(View rootView) {
		
		titleView = (TextView) rootView.findViewById(R.id.item_feed_title);
		descView = (TextView) rootView.findViewById(R.id.item_feed_desc);
		
		
		imageView3 = (ImageView) rootView.findViewById(R.id.item_feed_content_image);
		imageLayout = (LinearLayout) rootView.findViewById(R.id.layout_feed_content_image);
	}

	@Override
	public final void bindFeed(Feed feed) {

		feed3 = feed;
		// The cast requires the feed's entity to be a NewsEntity; any other type throws
		// ClassCastException.
		NewsEntity newsEntity = (NewsEntity) feed.getEntity();
		titleView.setText(newsEntity.getNewsTitle());
		// Items already read get a grey title, and unread ones get the other colour.
		titleView.setTextColor(context3.getResources().getColor( newsEntity.isRead() ? R.color.font_grey_13 : R.color.zi));
		descView.setText(newsEntity.getNewsDesc());
		descView.setTextColor(context3.getResources().getColor(R.color.font_gray_11));
		
		FeedEntity.FeedImage feedImage = newsEntity.getNewsImage();
		// The image area is shown only when an image exists and its small URL is non-empty;
		// otherwise it is set to GONE, so a reused view does not keep an old picture.
		if(feedImage != null){
			String imageUrl = feedImage.getsImageUrl();
			if (!TextUtils.isEmpty(imageUrl)) {
				// The small image's width and height go to the loader callback together with the
				// layout and image view.
				ImageLoader.getInstance().displayImage(imageUrl, imageView3,ImageOptions.placeholderOptions, FeedTypeUtil.createImageLoader(context3, imageLayout, imageView3, feedImage.getSimgWidth(), feedImage.getSimgHeight()));
				imageView3.setTag(imageUrl);
				imageLayout.setVisibility(View.VISIBLE);
				imageView3.setOnClickListener(this);
			}else{
				imageLayout.setVisibility(View.GONE);
			}
		}else{
			imageLayout.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.item_feed_content_image:
			
			if(host != null){
				// Passes the thumbnail field rather than v; both are the same view, since only
				// that view is wired to this listener.
				host.onImageClick(imageView3);
			}
			break;
		default:
			break;
		}
	}
}
