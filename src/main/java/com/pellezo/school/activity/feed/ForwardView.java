/*
 * Renders a feed item that forwards or shares content: the poster's own text on top, then a card
 * for the forwarded or linked item, then likes and comments. createView keeps the inflater's
 * Context, bindViews looks up the child views, and bindFeed then fills them. bindFeed needs both
 * of those steps first, because it and its helpers read the stored Context for colours and write
 * to the looked-up views. The card is filled by bindLinkEntity, bindTextEntity and bindImage
 * according to the source entity's runtime type, and bindImage and the card itself register this
 * object as their click listener.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.feed.MyTagHandler;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.LinkEntity;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.view.ListMovementMethod;

/**
 * 转发
 */
public class ForwardView extends FeedHeaderFooterView implements View.OnClickListener{

	View forwardContainer;
	TextView titleText;
	TextView descText;
	RelativeLayout imageLayout;
	ImageView imageView2;
	ImageView videoPlayIcon;
	TextView locationText;
	View topicLayout;
	TextView topicName;
	
	TextView contentText;
	//listener
	FeedActionListener listener;
	
	Context context2;
	
	LinearLayout likeLayout2;
	LinearLayout commentLayout2;
	LinearLayout commentList;
	TextView likeText;
	TextView likeNumText;
	
	
	public ForwardView(FeedActionListener listener){
		super(listener);
		this.listener = listener;
	}
	
	@Override
	public final View createView(LayoutInflater inflater) {
		// Kept so that bindFeed and its helpers can resolve colour resources later, after
		// inflation has finished.
		this.context2 = inflater.getContext();
		return inflater.inflate(R.layout.feed_template_forward, null);
	}

	@Override
	public final void bindViews(View v){
		contentText = (TextView) v.findViewById(R.id.item_feed_fw_content);
		forwardContainer = v.findViewById(R.id.item_feed_fw);
		titleText = (TextView) v.findViewById(R.id.item_feed_title);
		descText = (TextView)v.findViewById(R.id.item_feed_fw_desc);
		imageLayout = (RelativeLayout) v.findViewById(R.id.layout_feed_fw_image);
		imageView2 = (ImageView) v.findViewById(R.id.item_feed_fw_image);
		videoPlayIcon = (ImageView)v.findViewById(R.id.fw_video_play);
		locationText = (TextView) v.findViewById(R.id.feed_location_text);
		topicLayout = v.findViewById(R.id.company_topic_layout);
		// The topic name is looked up inside topicLayout, not the root, so the layout must keep it
		// as a child of that view.
		topicName = (TextView)topicLayout.findViewById(R.id.topic_name);
		
		likeLayout2=(LinearLayout) v.findViewById(R.id.feed_temp_norm_forw_like_layout);
		commentLayout2=(LinearLayout) v.findViewById(R.id.feed_temp_norm_forw_comm_layout);
		commentList=(LinearLayout) v.findViewById(R.id.feed_temp_norm_forw_comm_list);
		likeText=(TextView) v.findViewById(R.id.feed_temp_norm_forw_like_txt);
		likeNumText=(TextView) v.findViewById(R.id.feed_temp_norm_forw_like_num_txt);
	}
	
	@Override
	public final void bindFeed(Feed feed) {
		FeedEntity entity = feed.getEntity();
		// The card is made visible again on every bind, because the untitled-link branch below
		// hides it.
		forwardContainer.setVisibility(View.VISIBLE);
		if (entity instanceof LinkEntity) {
			LinkEntity linkEntity = (LinkEntity) entity;
			// A link with no title gets no card: its text and URL are joined into the body
			// instead. For example, content "see" and a URL give "see <url>".
			if (TextUtils.isEmpty(linkEntity.getLinkTitle())) {
				contentText.setText(linkEntity.getContent() + " " + linkEntity.getLinkUrl());
				contentText.setVisibility(View.VISIBLE);
				topicLayout.setVisibility(View.GONE);
				forwardContainer.setVisibility(View.GONE);
				
				ListMovementMethod.applyTo(contentText);
			} else {
				contentText.setText(linkEntity.getContent());
				contentText.setVisibility(View.VISIBLE);
				topicLayout.setVisibility(View.GONE);
				bindLinkEntity((LinkEntity)entity);
			}
		}else if (entity instanceof ForwardEntity) {
			topicLayout.setVisibility(View.GONE);
			ForwardEntity forwardEntity = (ForwardEntity) entity;
			
			// The body is hidden only when there is no forward word and also no entries in the
			// forwards list. Either one alone is enough to show it.
			if (TextUtils.isEmpty(forwardEntity.getForwardWord())
					&& (forwardEntity.getForwards() == null || forwardEntity
							.getForwards().size() <= 0)) {

				contentText.setVisibility(View.GONE);
			} else {
				contentText.setVisibility(View.VISIBLE);
				// The span text is built from the forward word, and the movement method then makes
				// links in it tappable.
				CharSequence content = forwardEntity.getForwardSpanText(forwardEntity.getForwardWord());
				contentText.setText(content);
				ListMovementMethod.applyTo(contentText);
			}
			
			Feed originFeed = forwardEntity.getSourceFeed();
			// A missing source feed, or one with an empty id, is shown as deleted: only the grey
			// description stays, and the title, image and location are hidden.
			if (originFeed == null || TextUtils.isEmpty(originFeed.getFeedId())) {
				titleText.setVisibility(View.GONE);
				descText.setText(R.string.feed_already_deleted);
				descText.setTextColor(context2.getResources().getColor(R.color.font_gray_11));
				descText.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				locationText.setVisibility(View.GONE);
			} else {
				FeedEntity originEntity = originFeed.getEntity();
				
				// bindTextEntity lifts the line limit to Integer.MAX_VALUE, so the limit is set
				// back to 2 here before the card is bound.
				descText.setMaxLines(2);
				if (originEntity instanceof NewsEntity) {
					NewsEntity newsEntity = (NewsEntity) originEntity;
					titleText.setText(newsEntity.getNewsTitle());
					descText.setText(newsEntity.getNewsDesc());
					descText.setTextColor(context2.getResources().getColor(R.color.font_gray_11));
					titleText.setVisibility(View.VISIBLE);
					descText.setVisibility(View.VISIBLE);
					bindImage(newsEntity.getNewsImage(), 1);
					locationText.setVisibility(View.GONE);
				} else if (originEntity instanceof LinkEntity) {
					LinkEntity linkEntity = (LinkEntity) originEntity;
					if (TextUtils.isEmpty(linkEntity.getLinkTitle())) {
						titleText.setVisibility(View.GONE);
						descText.setText(linkEntity.getLinkUrl());
						descText.setVisibility(View.VISIBLE);
						imageLayout.setVisibility(View.GONE);
						locationText.setVisibility(View.GONE);
						
						ListMovementMethod.applyTo(descText);
					} else {
						bindLinkEntity((LinkEntity) originEntity);
					}
				}else if(originEntity instanceof ImageEntity){
					bindTextEntity((TextEntity) originEntity);
					// bindImage runs after bindTextEntity because bindTextEntity hides
					// imageLayout. In the reverse order the image would be hidden again.
					bindImage(((ImageEntity)originEntity).getImage(), 0);
				}else if(originEntity instanceof TextEntity){
					bindTextEntity((TextEntity) originEntity);
				}
				
			}
		}

		forwardContainer.setOnClickListener(this);
		
		if(feed!=null){
			//评论
			if(feed.getComments()==null||feed.getComments().size()==0){
				commentLayout2.setVisibility(View.GONE);
			}else{
				commentLayout2.setVisibility(View.VISIBLE);
				
				// Old rows are cleared before the comments are added again, so binding a second
				// time does not stack duplicate comment rows.
				commentList.removeAllViews();
				bindComments(commentList);
			}
			//赞
			if(feed.getLikes()==null||feed.getLikes().size()==0){
				likeLayout2.setVisibility(View.GONE);
			}else{
				StringBuffer sb=new StringBuffer();
				// Up to four names are shown in full. For more than four, only the first four are
				// shown, and likeNumText adds the total. For example, six likes give four names
				// plus a suffix holding 6.
				if(feed.getLikes().size()<=4){
					for(HomeLike homeLike:feed.getLikes()){
						sb.append(homeLike.getUserName());
						sb.append(",");
					}
					likeNumText.setVisibility(View.GONE);
					// The count text is cleared as well as hidden, so a total from an earlier bind
					// cannot show.
					likeNumText.setText(null);
					
				}else{
					for(int i=0;i<4;i++){
						sb.append(feed.getLikes().get(i).getUserName());
						sb.append(",");
					}
					likeNumText.setText(" 等"+feed.getLikes().size()+"人");
					likeNumText.setVisibility(View.VISIBLE);
				}
				// Each name was followed by a comma, so the last character is cut off. For
				// example, "A,B," becomes "A,B". The list is non-empty here, so the length is at
				// least 1.
				String likeTxt=sb.toString().substring(0, sb.length()-1);
				likeText.setText(likeTxt);
				
				likeLayout2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the card from a link: title and description are each hidden when empty, the location
	 * is hidden, and the link image is loaded with source type 2.
	 */
	private void bindLinkEntity(LinkEntity linkEntity) {
		titleText.setText(linkEntity.getLinkTitle());
		descText.setText(linkEntity.getLinkDesc());
		descText.setTextColor(context2.getResources().getColor(R.color.font_gray_11));
		titleText.setVisibility(TextUtils.isEmpty(linkEntity.getLinkTitle()) ? View.GONE
						: View.VISIBLE);
		descText.setVisibility(TextUtils.isEmpty(linkEntity.getLinkDesc()) ? View.GONE
						: View.VISIBLE);
		locationText.setVisibility(View.GONE);
		bindImage(linkEntity.getLinkImage(), 2);
	}
	
	private void bindTextEntity(TextEntity textEntity) {
        titleText.setVisibility(View.GONE);
        // The name and the content are HTML-escaped before formatting, so markup characters in
        // them stay literal text inside the HTML built below.
        String content = StringFormatUtil.escapeHtml(textEntity.getName());
        String desc = StringFormatUtil.escapeHtml((CharSequence) textEntity.getContent());
		// The name is wrapped in a custom us_<ownerid> tag, which MyTagHandler handles while
		// parsing. The result reads "name : content".
		Spanned span = Html.fromHtml(String.format("<body><us_%s>%s</us_%s> : %s</body>", 
	    		textEntity.getOwnerid(),
	    		content,
	    		textEntity.getOwnerid(),
	    		desc), null, MyTagHandler.getInstance());
		descText.setTextColor(context2.getResources().getColor(R.color.font_black_3));
		// The parsed spans are wrapped for ListMovementMethod, and the movement method is then
		// applied so that the spans respond to taps.
		descText.setText(ListMovementMethod.wrapSpans(span));
		ListMovementMethod.applyTo(descText);
        descText.setVisibility(View.VISIBLE);
        descText.setMaxLines(Integer.MAX_VALUE);
        imageLayout.setVisibility(View.GONE);
        
        FeedEntity.FeedGeo geo = textEntity.getGeo();
        // The location row is shown only when there is a geo with a non-empty address. The geo is
        // stored as the view's tag for the click handler.
        if(geo!=null&&!TextUtils.isEmpty(geo.getAddress())) {
        	locationText.setText(geo.getAddress());
        	locationText.setVisibility(View.VISIBLE);
        	locationText.setTag(geo);
        	locationText.setOnClickListener(this);
        }else{
        	locationText.setVisibility(View.GONE);
        }
    }

	private void bindImage(FeedEntity.FeedImage image,int srcType){
		// A null or empty image hides the image area and returns, so no load starts.
		if (image == null || image.isEmpty()) {
			imageLayout.setVisibility(View.GONE);
			return;
		}
		// The URL is picked by srcType. The load listener from FeedTypeUtil gets the small image's
		// width and height along with the layout and the view.
		ImageLoader.getInstance().displayImage(image.getBestUrl(srcType), 
				imageView2,
				ImageOptions.defaultPicOptions,
				FeedTypeUtil.createImageLoader(context2, imageLayout,imageView2,
						image.getSimgWidth(), image.getSimgHeight()));
		imageLayout.setVisibility(View.VISIBLE);
		// The tag holds the same URL that was loaded, and it reaches the listener through
		// onImageClick(v).
		imageLayout.setTag(image.getBestUrl(srcType));
		imageLayout.setOnClickListener(this);
		this.videoPlayIcon.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if(listener!=null){
			// Clicks are told apart by view id. The card opens the source via the inherited feed
			// field, and the image passes its view, whose tag holds the URL.
			if(v.getId() == R.id.item_feed_fw){//内容的点击事件
				if(listener!=null){
					listener.onOpenSource(feed);
				}
			}else if(v.getId()==R.id.layout_feed_fw_image){//图片的点击事件
				listener.onImageClick(v);
			}else if(v.getId()==R.id.feed_location_text){//地址的点击事件
				v.getTag();
			}
		}
	}

	/**
	 * Adds one inflated row per comment of the inherited feed field, using the inherited inflater.
	 * The caller clears the container first.
	 */
	private void bindComments(LinearLayout container){
		for(HomeComments hc:feed.getComments()){
			View commentView = inflater.inflate(R.layout.item_feed_norm_comm, null);
			TextView nameTxt=(TextView) commentView.findViewById(R.id.item_feed_norm_comm_name_txt);
			TextView contentTxt=(TextView) commentView.findViewById(R.id.item_feed_norm_comm_content_txt);
			nameTxt.setText(String.valueOf(hc.getOwnerName())+"："); 
			// Type 2 is a reply, shown as a "reply to" prefix, the target's name, then the
			// content. Type 1 and every other type show only the content.
			switch(hc.getType()) {
			case 1:
				//评论
				contentTxt.setText(String.valueOf(hc.getContent()));
				break;
			case 2:
				//回复评论
				contentTxt.setText("回复 "+hc.getReplyTargetName()+":"+hc.getContent());
				break;
			default:
				contentTxt.setText(String.valueOf(hc.getContent()));
				break;
			}
			container.addView(commentView);
		}
	}

}
