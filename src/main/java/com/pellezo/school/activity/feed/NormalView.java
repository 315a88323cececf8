/*
 * Shows an ordinary campus feed post: text with an optional tag prefix, an optional image and
 * location, a like line and up to five comments. bindViews registers this view as the like
 * formatter. bindFeed registers it as the feed's like/unlike listener and fills every section,
 * setting visibility for each one. When a like action finishes, onActionFinished builds a HomeLike
 * for the signed-in user and reports it to the action handler. accept asks FeedApi for the feed's
 * likes, with a NormalLikesRequestCallback pointing back here. Leading spaces are measured so that
 * comment and post text start after a name or tag drawn in front of them.
 */
package com.pellezo.school.activity.feed;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.net.FeedApi;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.feed.MyTagHandler;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.Feed.FeedLikeUnLikeListener;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.FeedEntity.FeedGeo;
import com.pellezo.school.model.entity.FeedEntity.FeedImage;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.ListMovementMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

/**  
 * @Description: 普通校园流项
 */
public class NormalView extends FeedHeaderFooterView implements View.OnClickListener, FeedConsumer,FeedLikeUnLikeListener {
	
	LinearLayout imageLayout;
	
	FeedActionListener host;
	
	LinearLayout likeLayout4;
	LinearLayout commentLayout4;
	
	LinearLayout commentList;
	LinearLayout commentMoreLayout;
	TextView commentMoreText;
	
	ImageView commentIcon;
	
	TextView likeText;
	
	TextView spareText;
	
	TextView contentText;
	
	ImageView contentImage;
	
	TextView tagsText;
	
	TextView locationView;
	
	ImageView cornerIcon;
	
	LinearLayout contentLayout;
	
	TextView industryView;//行业
	
	TextView lineText;

	public NormalView(FeedActionListener listener) {
		super(listener);
		host =listener;
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.feed_template_normal, null);
	}

	@Override
	public final void bindViews(View rootView) {
		
		// Makes this view, as a FeedConsumer, the inherited like formatter.
		likeFormatter = this;
		
		contentText = (TextView) rootView.findViewById(R.id.item_feed_content);
		
		imageLayout = (LinearLayout) rootView.findViewById(R.id.item_feed_content_image_layout);
		
		contentImage = (ImageView) rootView.findViewById(R.id.item_feed_content_image);
		
		locationView = (TextView) rootView.findViewById(R.id.feed_location_text);
		
		cornerIcon = (ImageView) rootView.findViewById(R.id.item_feed_corner_icon);
		
		contentLayout = (LinearLayout) rootView.findViewById(R.id.feed_temp_norm_content);
		
		tagsText = (TextView) rootView.findViewById(R.id.item_feed_tags_txt);
		
		likeLayout4 = (LinearLayout) rootView.findViewById(R.id.feed_temp_norm_like_layout);
		commentLayout4 = (LinearLayout) rootView.findViewById(R.id.feed_temp_norm_comm_layout);
		commentList = (LinearLayout) rootView.findViewById(R.id.feed_temp_norm_comm_list);
		
		likeText  = (TextView) rootView.findViewById(R.id.feed_temp_norm_like_txt);
		
		// Built in code rather than from the layout: wrap-content size, user-info colour and a
		// single line. bindFeed hides it and clears its text whenever likes are shown.
		spareText = new TextView(context);
		LinearLayout.LayoutParams spareTxtLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spareText.setLayoutParams(spareTxtLp);
		spareText.setTextColor(context.getResources().getColor(R.color.feed_item_user_info));
		spareText.setSingleLine(true);
		
		commentMoreLayout = (LinearLayout) rootView.findViewById(R.id.feed_temp_norm_comm_more_layout);
		commentMoreText = (TextView) rootView.findViewById(R.id.feed_temp_norm_comm_more_txt);
		
		// Hidden until bindFeed finds more than five comments.
		commentMoreLayout.setVisibility(View.GONE);
		
		commentIcon = (ImageView) rootView.findViewById(R.id.feed_temp_norm_list_bt_comm_img);
		
		lineText = (TextView) rootView.findViewById(R.id.feed_temp_norm_line_txt);
		
		industryView = (TextView) rootView.findViewById(R.id.item_feed_user_industry);//行业
	}

	@Override
	public final void bindFeed(Feed feed) {
		
		// Reset on every bind. A tap on a reply-target link sets it to true during that bind.
		commentClickDisabled = false;
		
		this.feed = feed;
		// Uses feed before the null check further down, so bindFeed needs a non-null feed.
		this.feed.setLikeUnLikeListener(this);
		FeedEntity feedEntity =  feed.getEntity();	
		
		if (feedEntity instanceof ImageEntity ) {
			FeedImage imageInfo = ((ImageEntity) feedEntity).getImage();
			// An image is shown only for an ImageEntity whose best URL at index 0 is non-empty. In
			// every other case both image views are set to GONE, so no stale image remains on a
			// reused view.
			if ((imageInfo != null) && (!TextUtils.isEmpty(imageInfo.getBestUrl(0)))) {
				
				ImageLoader.getInstance().displayImage(imageInfo.getBestUrl(0), contentImage,ImageOptions.defaultPicOptions,FeedTypeUtil.createImageLoader(context,imageLayout,contentImage,imageInfo.getSimgWidth(),imageInfo.getSimgHeight()));
				contentImage.setClickable(true);
				contentImage.setOnClickListener(this);
				// The URL is kept as the tag, and a tap hands this view to the host.
				contentImage.setTag(imageInfo.getBestUrl(0));
				contentImage.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.VISIBLE);
			}else{
				imageLayout.setVisibility(View.GONE);
				contentImage.setVisibility(View.GONE);
			}
		}else{
			imageLayout.setVisibility(View.GONE);
			contentImage.setVisibility(View.GONE);
		}
		
		//评论列表
		boolean hasComment = false;
		boolean hasLike = false;
		
		if(this.feed != null){
			if(feedEntity != null ){
				
				if(this.feed.getComments() != null && this.feed.getComments().size() != 0 ){
					
					commentLayout4.setVisibility(View.VISIBLE);
					// Cleared first so comments from a previously bound feed are not kept.
					commentList.removeAllViews();
					int i = 0;
					for (final HomeComments comments:this.feed.getComments()){
						// The counter stops the loop after indices 0 to 4, so at most five
						// comments are drawn.
						if(i > 4){
							break;
						}
						View homecomment = inflater.inflate(R.layout.item_feed_norm_comm, null);
						
						TextView nameText = (TextView) homecomment.findViewById(R.id.item_feed_norm_comm_name_txt);
						TextView replyText = (TextView) homecomment.findViewById(R.id.item_feed_norm_comm_and_txt);
						TextView replyNameText = (TextView) homecomment.findViewById(R.id.item_feed_norm_comm_other_name_txt);
						TextView commentText = (TextView) homecomment.findViewById(R.id.item_feed_norm_comm_content_txt);
						
						// Measures one space, then the owner's name. Their ratio is how many
						// spaces of padding the comment text needs so it starts after the name.
						// For example, a 5 px space and a 42 px name give 42/5 + 0.9 = 9.3, which
						// becomes 9 spaces. Adding 0.9 before truncation rounds most fractions up.
						nameText.setText(" ");
						nameText.measure(0, 0);
						float oneWordRex = nameText.getMeasuredWidth();
						nameText.setText(String.valueOf(comments.getOwnerName()));
						nameText.measure(0, 0);
						int RexNumber = (int) ((nameText.getMeasuredWidth()/oneWordRex) + 0.9);
						StringBuffer realpadding = new StringBuffer();
						switch (comments.getType()) {
						case 1: //评论

							for(int j=0;j<RexNumber;j++){
								realpadding.append(" ");
							}
							
							commentText.setText(realpadding.toString() +  "："  + String.valueOf(comments.getContent()));
							
							replyText.setVisibility(View.GONE);

							break;
						case 2: //回复

							for(int j=0;j<RexNumber;j++){
								realpadding.append(" ");
							}
							// The reply line is the padding, then "回复", then the target name, "："
							// and the content.
							commentText.setText(realpadding.toString() + "回复" +String.valueOf(comments.getReplyTargetName()) + "："+comments.getContent());
							//添加联系样式
							FeedHeaderFooterView$NoLineClickSpan contact = new FeedHeaderFooterView$NoLineClickSpan(this){
								@Override
								public void onClick(View widget) {
									
									if(widget instanceof TextView){
										
										// Flags that a link was tapped, then opens the reply
										// target's profile.
										commentClickDisabled = true;
										ProfileActivity.openProfile(context, comments.getReplyTargetOwner()+"");
									}
								}
								
							};
							
							String html=commentText.getText().toString();
							SpannableString ss = new SpannableString(html);
							// The link span starts after the padding plus the two characters of
							// "回复" and covers the target name. With 9 spaces and a 4-character
							// name, it spans 11 to 15.
							ss.setSpan(contact, realpadding.toString().length()+2,realpadding.toString().length()+2+comments.getReplyTargetName().toCharArray().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							commentText.setText(ss);
							commentText.setMovementMethod(LinkMovementMethod.getInstance());
							commentText.setFocusable(false); 
							commentText.setClickable(false);
							commentText.setLongClickable(false);  
							break;
						default:
							for(int j=0;j<RexNumber;j++){
								realpadding.append(" ");
							}
							commentText.setText(realpadding.toString() +  "："  + String.valueOf(comments.getContent()));
							replyText.setVisibility(View.GONE);
							break;
						}
						
						// The comment's index in this list and the feed's comment number are set
						// on the comment before it becomes the text's tag, so a click handler
						// reading the tag has both.
						comments.setNo(i);
						comments.setFeedno(this.feed.getHomeCommentNo());
						
						commentText.setTag(comments);
						commentText.setOnClickListener(clickListener);
						
						// The name views carry user ids as strings for the shared click listener.
						nameText.setTag(comments.getOwner()+"");
						nameText.setOnClickListener(clickListener);
						
						replyNameText.setTag(comments.getReplyTargetOwner()+"");
						replyNameText.setOnClickListener(clickListener);
						
						commentList.addView(homecomment);
						i++;
					}
					
					// Tests the size of the loaded list, but the "view all" text uses the entity's
					// comment total, which can be larger.
					if(this.feed.getComments().size() > 5){
						commentMoreText.setText("查看全部"+ this.feed.getEntity().getCommentnum()+"条评论");
						commentMoreLayout.setVisibility(View.VISIBLE);
					}else{
						commentMoreLayout.setVisibility(View.GONE);
					}
					
					hasComment = true;
				}else{
					commentLayout4.setVisibility(View.GONE);
					commentMoreLayout.setVisibility(View.GONE);
				}
				
				if(this.feed.getLikes() != null && this.feed.getLikes().size() != 0){
					likeText.setVisibility(View.VISIBLE);
					likeText.setMovementMethod(LinkMovementMethod.getInstance());
					likeText.setFocusable(false); 
					likeText.setClickable(false);
					likeText.setLongClickable(false);  
					// The whole feed is the tag, and bindLikes is told whether the like list is
					// complete through isAllLike.
					likeText.setTag(this.feed);
					
					if(this.feed.isAllLike()){
						bindLikes(this.feed,likeText,true);
					}else{
						bindLikes(this.feed,likeText,false);
					}
										
					spareText.setVisibility(View.GONE);
					spareText.setText(null);
					likeLayout4.setVisibility(View.VISIBLE);
					hasLike = true;
				}else{
					likeLayout4.setVisibility(View.GONE);
				}
				
				// The block holding likes and comments appears if either exists. The comment icon
				// shows only when both do.
				if(hasComment || hasLike){
					contentLayout.setVisibility(View.VISIBLE);
				}else{
					contentLayout.setVisibility(View.GONE);
				}
				
				
				if(hasComment && hasLike){
					commentIcon.setVisibility(View.VISIBLE);
				}else{
					commentIcon.setVisibility(View.GONE);
				}
				
				
				//industryId
				if(TextUtils.isEmpty(this.feed.getOwner_industryId())){
					industryView.setVisibility(View.GONE);
				}else{
					industryView.setVisibility(View.VISIBLE);
					// The badge's background comes from the owner's industry id through
					// UiUtil.getDegreeIcon. It is hidden when that id is empty.
					industryView.setBackgroundResource(UiUtil.getDegreeIcon(this.feed.getOwner_industryId()));
				}
				
				if(feed.getEntity().isVip()){
					cornerIcon.setVisibility(View.VISIBLE);
				}else{
					cornerIcon.setVisibility(View.GONE);
				}
				
				// The entity's avatar value is stored as the tag of the inherited avatar view.
				avatarView.setTag(feed.getEntity().getAvatar());
				
				//分割线处理
				if(this.feed.getHasLine() == 1){
					lineText.setVisibility(View.VISIBLE);
				}else{
					lineText.setVisibility(View.GONE);
				}
			}
		}
		
		if (feedEntity instanceof TextEntity) {
			
			String contentStr = ((TextEntity) feedEntity).getContent();
			StringBuffer realpadding = null;
			// Like comment names, the bracketed blue tag is measured in spaces and padded in front
			// of the content so the text starts after it. Carriage returns and newlines are
			// stripped from the tag before it is wrapped in HTML.
			if(!TextUtils.isEmpty(this.feed.getTag())){
				tagsText.setText(" ");
				tagsText.measure(0, 0);
				float oneWordRex = tagsText.getMeasuredWidth();	
				tagsText.setVisibility(View.VISIBLE);
				tagsText.setText(Html.fromHtml("<body><font color=\"#00a1e5\">"+"【"+ this.feed.getTag().replaceAll("\r", "").replaceAll("\n", "") +"】" +"</font></body>"));			
				tagsText.measure(0, 0);
				int RexNumber = (int) ((tagsText.getMeasuredWidth()/oneWordRex) + 0.9);
				
				realpadding = new StringBuffer();
				for(int i=0;i<RexNumber;i++){
					realpadding.append(" ");
				}
			}else{
				tagsText.setVisibility(View.GONE);
			}
			
			// The content is parsed as HTML, using UiUtil's image getter and MyTagHandler for
			// inline images and custom tags, and its spans are wrapped for ListMovementMethod.
			Spanned spannedText = Html.fromHtml(String.format("<body>%s</body>", contentStr), UiUtil.imageGetter,MyTagHandler.getInstance());
			if(realpadding != null){
				contentText.setText(TextUtils.concat(realpadding.toString(), ListMovementMethod.wrapSpans(spannedText)));
				
			}else{
				contentText.setText(ListMovementMethod.wrapSpans(spannedText));
			}
			
			ListMovementMethod.applyTo(contentText);
			
			FeedGeo geoInfo = ((TextEntity) feedEntity).getGeo();
			// The location appears only when geo data has a non-empty address, and the FeedGeo is
			// kept as its tag.
			if(geoInfo != null && !TextUtils.isEmpty(geoInfo.getAddress())){
				locationView.setText(geoInfo.getAddress());
				locationView.setTag(geoInfo);
				locationView.setVisibility(View.VISIBLE);
				locationView.setOnClickListener(this);
			}else{
				locationView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Nothing happens without a host. In both branches, UiUtil.isFastDoubleClick filters out a
		// second quick tap.
		if(host != null){
		if(v.getId()== R.id.feed_location_text){
					if(!UiUtil.isFastDoubleClick()){
						v.getTag();
			}
		}
		else if(v.getId()==R.id.item_feed_content_image){
					if(!UiUtil.isFastDoubleClick()){
						host.onImageClick(v);
			}
		}
		}
	}

	@Override
	public void onActionStart(int action) {
		
	}

	@Override
	public void onActionFinished(int action) {
		
		// Action 0 reports a like added (true) and action 1 a like removed (false). Both build a
		// HomeLike from the stored "userId" preference and the display name looked up in UserDao.
		// The action handler is told only when the feed has a like list and the user is found.
		switch (action) {
		case 0:
			
			if (feed != null) {
				if (feed.getLikes() != null) {
					HomeLike likeUser = new HomeLike();
					likeUser.setUserId(PrefsUtil.getString("userId", ""));
					User user = UserDao.queryUser(JwApplication.getInstance(),PrefsUtil.getString("userId", "0"));
					if(user != null){
						likeUser.setUserName(user.getDisplayName());
						
						if(actionHandler != null) actionHandler.onLikeChanged(feed, likeUser,true);
					}
				}
			}
			break;
			
		case 1:
			
			if (feed != null) {
				if (feed.getLikes() != null) {
					HomeLike likeUser = new HomeLike();
					likeUser.setUserId(PrefsUtil.getString("userId", ""));
					User user = UserDao.queryUser(JwApplication.getInstance(),PrefsUtil.getString("userId", "0"));
					if(user != null){
						likeUser.setUserName(user.getDisplayName());
						
						if(actionHandler != null) actionHandler.onLikeChanged(feed, likeUser,false);
					}
				}
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public final void accept(final Feed feed) {
		if (feed != null) {
			FeedApi.listLikes(feed.getUserId(),
					feed.getFeedId(),
					"0",
					new StringBuilder().append(feed.getEntity()
							.getLikenum()).toString(),
							new NormalLikesRequestCallback(this));
		}
	}
	
}
