/*
 * Feed row holder that fills in the shared author header and action footer, then passes the feed
 * on to FeedItemHolder. newView looks up and caches the header and footer views once per row, and
 * bindData fills them for each feed. One FeedHeaderFooterClickListener serves every tap target and
 * reads this object's feed, admirePlus, actionListener and commentClickDisabled fields. For that
 * reason, bindData must have stored a feed before any click arrives.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.util.LikesTextBuilder;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.util.UiUtil;

import java.util.List;

/**
 * Binds the author header and the time/forward/comment/like footer shared by feed rows. Subclasses
 * supply the rest through createView, bindViews and bindFeed.
 */
public abstract class FeedHeaderFooterView extends FeedItemHolder {
	/**
	 * Taken from the inflater in newView and used for the dimension, dp and color lookups.
	 */
	Context context;
	/**
	 * The feed the clicks act on; it is reassigned only for feeds whose type is not 20.
	 */
	Feed feed;
	FeedActionListener actionListener;
	ImageView avatarView;
	TextView userNameView;
	View userInfoLayout;
	TextView positionView;
	TextView companyView;
	TextView commentCountView;
	TextView timeView;
	TextView likeCountView;
	ImageView imageView;
	/**
	 * Pixel size read once in newView and applied to the avatar for every identity type except 2.
	 */
	int avatarSize;

	View likeLayout;
	View ugcLayout;
	View forwardLayout;
	View commentLayout;

	View admirePlus;
	/**
	 * When false, the author header is hidden for every feed.
	 */
	boolean showUserInfo = true;
	/**
	 * When true, taps on comment text do not start a reply.
	 */
	boolean commentClickDisabled = false;

	FeedLikeListener actionHandler;
	/**
	 * 赞文本设置
	 */
	FeedConsumer likeFormatter;
	/**
	 * Created on the first bind that has an entity, then updated in place on later binds instead
	 * of being created again.
	 */
	LikeTagHolder likeTagHolder;

	/**
	 * A null listener leaves actionListener unset, and the click listener then ignores every tap.
	 */
	public FeedHeaderFooterView(FeedActionListener actionListener) {
		super();
		if (actionListener != null) {
			this.actionListener = actionListener;
		}
	}

	@Override
	public final View newView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// 设置系统默认头像大小
		avatarSize = context.getResources().getDimensionPixelSize(R.dimen.default_avatart_size);
		View view = super.newView(layoutInflater);
		avatarView = (ImageView) view.findViewById(R.id.item_feed_user_avatar);
		userInfoLayout = view.findViewById(R.id.item_feed_userinfo);
		userNameView = (TextView) view.findViewById(R.id.item_feed_user_name);
		positionView = (TextView) view.findViewById(R.id.item_feed_user_position);
		companyView = (TextView) view.findViewById(R.id.item_feed_user_company);
		commentCountView = (TextView) view.findViewById(R.id.item_feed_comment_count);
		timeView = (TextView) view.findViewById(R.id.item_feed_time);
		likeCountView = (TextView) view.findViewById(R.id.admire_number);
		likeLayout = view.findViewById(R.id.feed_like_layout);
		ugcLayout = view.findViewById(R.id.feed_ugc_layout);
		forwardLayout = view.findViewById(R.id.feed_forward_layout);
		commentLayout = view.findViewById(R.id.feed_comment_layout);
		admirePlus = view.findViewById(R.id.admire_plus);

		// The like layout is tagged with admirePlus at first; bindData later replaces that tag
		// with the LikeTagHolder.
		if (likeLayout != null && admirePlus != null) {
			likeLayout.setTag(admirePlus);
		}
		return view;
	}

	@Override
	public final void bindData(Object data, int position) {
		// Null or non-Feed data is ignored entirely, and super.bindData is not called for it.
		if (data != null && data instanceof Feed) {
			Feed feed = (Feed) data;
			int type = feed.getType();
			// 类型为 20 的动态不绑定头部和底部
			if (type != 20) {
				this.feed = feed;

				type = feed.getType();

				FeedEntity nt = feed.getEntity();
				if (feed.getEntity() == null) {
					userInfoLayout.setVisibility(View.GONE);
				} else {
					String userId = nt.getOwnerid();
					// The header shows only when showUserInfo is set and the owner id is non-empty
					// and is neither "0" nor "-1".
					if (showUserInfo && !TextUtils.isEmpty(userId) && !userId.equals("0") && !userId.equals("-1")) {
						userInfoLayout.setVisibility(View.VISIBLE);
						avatarView.setOnClickListener(clickListener);
						userNameView.setOnClickListener(clickListener);
						positionView.setOnClickListener(clickListener);
						if (UiUtil.getIdentityType(userId) != 2) {
							ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
							lp.width = avatarSize;
							lp.height = avatarSize;
							avatarView.setLayoutParams(lp);
							ImageLoader.getInstance().displayImage(nt.getAvatar(), avatarView, ImageOptions.avatarWithHandlerOptions);
						}
						userNameView.setText(nt.getName());
						// Identity type 3 hides position and company; type 2 shows the industry
						// name with a 15-em cap and an empty company; any other type shows
						// department and title with a 7-em cap.
						if (UiUtil.getIdentityType(userId) == 3) {
							positionView.setVisibility(View.GONE);
							companyView.setVisibility(View.GONE);
						} else if (UiUtil.getIdentityType(userId) == 2) {
							positionView.setVisibility(View.VISIBLE);
							companyView.setVisibility(View.VISIBLE);
							positionView.setText(nt.getIndustryName());
							positionView.setMaxEms(7 + 8);
							companyView.setText(null);
						} else {
							positionView.setVisibility(View.VISIBLE);
							companyView.setVisibility(View.VISIBLE);
							String title = nt.getTitle();
							title = StringFormatUtil.formatTitle(title, "@@@");
							String depart = nt.getDepartment();
							// With department "Sales" and title "Manager" this shows "Sales
							// Manager"; with an empty department it shows the title alone.
							positionView.setText(TextUtils.isEmpty(depart) ? title : depart + " " + title);
							positionView.setMaxEms(7);
							companyView.setText(nt.getCompany());

						}
					} else {
						userInfoLayout.setVisibility(View.GONE);
					}
				}

				FeedEntity feedEntity = feed.getEntity();
				type = feed.getType();
				timeView.setText(feed.getFormatedShowTime());
				ugcLayout.setVisibility(View.VISIBLE);
				if (feedEntity != null) {
					int fwnum = feedEntity.getFwnum();
					forwardLayout.setOnClickListener(clickListener);

					int commentnum = feedEntity.getCommentnum();
					// The count shows only when it is above zero, and the icon padding drops to 0
					// when there is no number beside it.
					commentCountView.setText(commentnum > 0 ? String.valueOf(feedEntity.getCommentnum()) : null);
					if (commentnum > 0) {
						commentCountView.setCompoundDrawablePadding((int) ScreenMetrics.dipToPx(context, 6));
					} else {
						commentCountView.setCompoundDrawablePadding(0);
					}
					commentLayout.setOnClickListener(clickListener);

					int likenum = feedEntity.getLikenum();
					if (likenum > 0) {
						likeCountView.setText(String.valueOf(feedEntity.getLikenum()));
						likeCountView.setCompoundDrawablePadding((int) ScreenMetrics.dipToPx(context, 6));
					} else {
						likeCountView.setText(null);
						likeCountView.setCompoundDrawablePadding(0);
					}
					// The red color and the selected state both require the feed to be liked and
					// the like count to be above zero, so a liked feed with a count of 0 looks
					// unliked.
					if (feedEntity.isLike() && likenum > 0) {
						likeCountView.setTextColor(context.getResources().getColor(R.color.font_red_like));
					} else {
						likeCountView.setTextColor(context.getResources().getColor(R.color.feed_gray_btn));
					}
					likeLayout.setSelected((feedEntity.isLike() && likenum > 0));
					likeLayout.setOnClickListener(clickListener);

					if (likeTagHolder == null) {
						likeTagHolder = new LikeTagHolder(feed, likeLayout, imageView);
					} else {
						likeTagHolder.feed = feed;
						likeTagHolder.footerView = likeLayout;
						likeTagHolder.contentView = imageView;
					}
					likeLayout.setTag(likeTagHolder);
				}
			}
			// Records the position on the feed and passes it to the parent class for every Feed,
			// type 20 included.
			feed.setHomeCommentNo(position);
			super.bindData(feed, position);
		}
	}

	/**
	 * A field initializer, so the listener exists before the constructor body runs and is shared
	 * by all tap targets.
	 */
	protected View.OnClickListener clickListener = new FeedHeaderFooterClickListener(this);

	public final void bindLikes(Feed feed, TextView likeCountView, boolean htmlLinkEnabled) {
		List<HomeLike> likes = feed.getLikes();

		// An empty or null likes list, or a null view, leaves the text unchanged instead of
		// clearing it.
		if (likes != null && likes.size() != 0 && likeCountView != null) {
			likeCountView.setText(LikesTextBuilder.buildLikesText(context, htmlLinkEnabled, feed, likeFormatter),
					TextView.BufferType.SPANNABLE);
		}
	}
}
