/*
 * Shows a feed item listing people the user might add as friends: up to four avatars with names,
 * the total user count and a time. The view is built in three calls in a fixed order. createView
 * inflates the layout, bindViews looks up the child views, and bindFeed fills them from a Feed.
 * Taps come back to onClick. Tapping the count view opens the friends screen, and tapping an
 * avatar opens that user's profile, using the user id stored on the image.
 */
package com.pellezo.school.activity.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.friends.IncrementFriendsActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedUser;
import com.nostra13.universalimageloader.core.ImageLoader;

/**  
 * @Description: 有待确定加人的历程
 */
public class NewSchoolItemView extends FeedHeaderFooterView implements View.OnClickListener{

	TextView topLineView;
	
	LinearLayout contentLayout;
	
	TextView moreView;
	FeedActionListener host;
	
	TextView timeView2;
	
	public NewSchoolItemView(FeedActionListener listener){
		super(listener);
		this.host =listener;
	}
	
	@Override
	public final View createView(LayoutInflater inflater) {

		return inflater.inflate(R.layout.feed_item_recomm, null);
	}

	@Override
	public final void bindViews(View rootView) {
		
		topLineView = (TextView) rootView.findViewById(R.id.feed_item_recomm_top_line);
		contentLayout =(LinearLayout) rootView.findViewById(R.id.feed_item_recomm_content);
		moreView = (TextView) rootView.findViewById(R.id.feed_item_recomm_more);
		// Only the count view gets its listener here; each avatar image gets this same listener as
		// addUserImage creates it.
		moreView.setOnClickListener(this);
		
		timeView2 = (TextView) rootView.findViewById(R.id.item_feed_recomm_time);
	}

	@Override
	public final void bindFeed(Feed feed) {
		
		this.feed = feed;
		
		if(this.feed != null){
			// Shows the feed's total user count, which can be larger than the number of avatars
			// drawn.
			moreView.setText(new StringBuilder().append(this.feed.getUsersCount()).toString());
			if(this.feed.getUsers() != null && this.feed.getUsers().size() > 0){
				// Old avatars are removed before new ones are added, so a reused view does not
				// pile up avatars from an earlier feed.
				contentLayout.removeAllViews();
				// At most four avatars are drawn. With six users, only indices 0 to 3 are added.
				if(this.feed.getUsers().size() > 4){
					for(int i = 0; i < 4; i ++){
						addUserImage(this.feed.getUsers().get(i));
					}
				}else{
					for(int i = 0; i < this.feed.getUsers().size(); i ++){
						addUserImage(this.feed.getUsers().get(i));
					}
				}
			}
			
			timeView2.setText(feed.getFormatedShowTime());
			
			// The top line is hidden when this item's feed type equals its recorded before-type,
			// and shown otherwise.
			if(this.feed.getFeedType() == this.feed.getFeedBeforeType()){
				topLineView.setVisibility(View.GONE);
			}else{
				topLineView.setVisibility(View.VISIBLE);
			}
			
		}
	}

	private void addUserImage(FeedUser feedUser) {
		
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.feed_item_recomm_img, null);
		ImageView imageView = (ImageView) item.findViewById(R.id.feed_item_recomm_img_img);
		TextView textView = (TextView) item.findViewById(R.id.feed_item_recomm_img_name);
		
		ImageLoader.getInstance().displayImage(feedUser.getHeadUrl(), imageView);
		textView.setText(String.valueOf(feedUser.getUserName()));
		// The user id rides on the image as its tag; onClick reads it back to open that user's
		// profile.
		imageView.setTag(String.valueOf(feedUser.getUserId()));
		imageView.setOnClickListener(this);
		contentLayout.addView(item);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.feed_item_recomm_more:
			
			Intent intent = new Intent(context, IncrementFriendsActivity.class);
			context.startActivity(intent);
			
			break;

		// Every avatar image shares this id, so the tag is what tells the taps apart; an empty tag
		// opens nothing.
		case R.id.feed_item_recomm_img_img:
			
			if(!TextUtils.isEmpty((String) v.getTag())){
				ProfileActivity.openProfile(inflater.getContext(), (String)v.getTag());
			}
			
			break;
		default:
			break;
		}
	}
}
