/*
 * Shows one feed item in full (text or image, author, likes and comments) and lets the user like
 * it, comment on it, reply to comments, delete comments, share it, report it or delete it.
 * onCreate binds the views and asks FeedApi.showFeed for the feed, passing callback objects that
 * hold this activity. bindFeed then redraws the whole page from the shared feed field, and it runs
 * again after every like change. One input box serves two modes: commentTargetFeed is set for a
 * new comment and replyTarget for a reply, and each mode is cleared before the other is set. Like
 * results come in through onActionFinished, which edits the like list, stores it through FeedDao
 * or HotFeedDao and rebinds.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.FeedApi;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.activity.feed.like.FeedLikeClickHandler;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.feed.MyTagHandler;
import com.pellezo.school.feed.ShareHelper;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.LikesTextBuilder;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.SensitiveWordFilter;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.ListMovementMethod;
import com.pellezo.school.view.WithClearerEditText;

import java.util.ArrayList;
import java.util.List;

/*
 * 		单条 Feed 的详情页：内容、点赞、评论与回复
 * 
 */
public class FeedDetailNormalView extends BaseActivity implements
		View.OnClickListener, IndexSelectListener, FeedConsumer, Feed.FeedLikeUnLikeListener {
	/**
	 * Set to this in onCreate and used for resources, image loading and opening profiles.
	 */
	Context context;

	Feed feed;

	/**
	 * Read from the "feed_type" extra, and -1 when that extra is missing.
	 */
	int feedType; // Feed 类型;

	/**
	 * Read from the "mIndexFeed" extra, and -1 when that extra is missing.
	 */
	int feedIndex = -1; // 当前 Feed 在列表中的位置;
	/**
	 * Stays true unless a parcelled feed's entity has an empty owner id or an empty name. bindFeed
	 * hides the author block when it is false.
	 */
	boolean showProfile = true;
	/**
	 * Set when the footer is tapped, so a second tap returns at once while a comment page request
	 * is pending. The footer handler clears it only when nothing is left to load.
	 */
	boolean loadingMore = false;

	/**
	 * 头部 UI 部分
	 */
	RelativeLayout headerLayout;	// 头部标题控件
	private ImageView backButton; // 返回;
	TextView otherButton; // 其他, 举报、删除;

	/**
	 * The load-more footer under the comments. Its click listener pages comments until
	 * showFooterNoMore removes it.
	 */
	View footView; // 底部
	ProgressBar footProgress;
	TextView footText;
	ImageView footLine;
	TextView nullText;
	ScrollView scrollView;
	// feed 整体布局 
	LinearLayout contentLayout;

	// Feed 内容;
	private TextView contentText;
	LinearLayout contentImageLayout;
	ImageView contentImage;
	TextView locationText;
	TextView tagsText;
	ImageView vipIcon;

	LinearLayout likesLayout;
	LinearLayout commentsLayout;
	LinearLayout commentList;
	LinearLayout moreCommentsLayout;
	TextView moreCommentsText;
	TextView likesText;
	TextView placeholderText;
	TextView industryText;
	ImageView commentIcon;

	// Feed 作者信息
	View userInfoLayout;
	ImageView avatarImage;
	TextView userNameText;
	TextView positionText;
	TextView companyText;
	// Feed 时间,评论赞等;

	TextView commentCountText;	// 评论数
	TextView timeText;	// Feed 的时间
	TextView likeCountText;	// 点赞数
	ImageView likeIcon;
	RelativeLayout likeButtonLayout;
	View ugcLayout;
	View commentLayout;
	View forwardLayout;
	// 评论编辑框
	LinearLayout commentInputLayout;
	WithClearerEditText commentInput;
	Button commentSendButton;

	/**
	 * Pixel size from the default_avatart_size dimension. It is applied to the avatar for every
	 * identity type except 2.
	 */
	int avatarSize;

	View admirePlus;
	/**
	 * Created on the first bind that has an entity, then updated in place on later binds. It
	 * replaces the admirePlus view as the like button's tag.
	 */
	LikeTagHolder likeHelper;
	/**
	 * Created together with shareMenu on the first forward tap. Until then onIndexChanged does
	 * nothing.
	 */
	private ShareHelper feedActions;
	/**
	 * 举报、删除
	 */
	PopupWindow reportPopup;
	Dialog dialog, reportDialog;
	/**
	 * Each flag is set just before its request is sent. While it is set, a further tap only shows
	 * a toast.
	 */
	boolean reporting = false;
	boolean deleting = false;

	/**
	 * 评论、回复
	 */
	int loadedCommentCount;	// 已加载的评论数量
	/**
	 * Non-null while the input box writes a new comment on this feed. The send button checks it
	 * before replyTarget, and replyTarget is non-null only while replying to a comment.
	 */
	Feed commentTargetFeed;
	HomeComments replyTarget;

	/**
	 * 分享相关
	 */
	private FeedShareMenu shareMenu;

	/**
	 * Holds the last applied like event as userId plus "like" or "unlike", so the same event
	 * arriving twice in a row is applied once. Example: like, like gives one like; like, unlike,
	 * like applies all three.
	 */
	private String lastLikeKey = "";


	/**
	 * Puts only the feed id into the intent and uses request code 7. onCreate then builds an empty
	 * Feed of type -1 and fills it from the server.
	 */
	public static void launch(Activity activity,String feedId,int position) {
		Intent i = new Intent(activity, FeedDetailNormalView.class);
		i.putExtra("feed_id", feedId);
		activity.startActivityForResult(i, 7);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_detail_normal_view);
		context = this;
		Intent intent = getIntent();
		// A parcelled "feed" extra wins over "feed_id". If neither extra is present the feed stays
		// null and no load request is made.
		Feed feed = null;
		
		if (intent.hasExtra("feed")) {
			feed = (Feed) intent.getParcelableExtra("feed");
			FeedEntity en = feed.getEntity();
			if (en != null) {
				// Stores the result in the field and in the feed at once. Example: an empty owner
				// id gives false, so the author block is hidden.
				feed.setShowProfile(showProfile = !TextUtils.isEmpty(en.getOwnerid())
						&& !TextUtils.isEmpty(en.getName()));
			}
		} else if (intent.hasExtra("feed_id")) {
			// Only the id is known here. The type comes from "type_feed" (-1 by default), and the
			// content arrives with the load callback.
			feed = new Feed(intent.getIntExtra("type_feed", -1));
			feed.setFeedId(intent.getStringExtra("feed_id"));
		}
		this.feed = feed;
		feedType = getIntent().getIntExtra("feed_type", -1);
		feedIndex = getIntent().getIntExtra("mIndexFeed", -1);
		nullText = (TextView) this.findViewById(R.id.act_feed_norm_null_txt);

		// 获取 头部布局 RelativeLayout
		headerLayout = (RelativeLayout) findViewById(R.id.frag_feed_info_header_layout);
		// FeedDetail 展示内容的 滚动控件 ;
		scrollView = (ScrollView) this.findViewById(R.id.act_feed_det_nor_view_scroll);
		// Stays hidden until updateViews runs after the feed has loaded.
		scrollView.setVisibility(View.GONE);
		// 获取 其他举报 按钮TextView,并设置点击事件监听
		otherButton = (TextView) findViewById(R.id.frag_feed_info_other_btn);
		otherButton.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.feed_temp_norm_content);

		// 返回
		backButton = (ImageView) findViewById(R.id.frag_feed_info_back);

		/** feed 内容部分 **/
		contentText = (TextView) findViewById(R.id.item_feed_content);
		// The limit is set high so the detail page shows practically the whole text.
		contentText.setMaxLines(2000);
		vipIcon = (ImageView) findViewById(R.id.item_feed_corner_icon);

		contentImageLayout = (LinearLayout) findViewById(R.id.item_feed_content_image_layout);
		contentImage = (ImageView) findViewById(R.id.item_feed_content_image);

		locationText = (TextView) findViewById(R.id.feed_location_text);

		tagsText = (TextView) findViewById(R.id.item_feed_tags_txt);
		/**
		 * 点赞、评论&回复
		 */
		likesLayout = (LinearLayout) findViewById(R.id.feed_temp_norm_like_layout);
		commentsLayout = (LinearLayout) findViewById(R.id.feed_temp_norm_comm_layout);
		commentList = (LinearLayout) findViewById(R.id.feed_temp_norm_comm_list);
		likesText = (TextView) findViewById(R.id.feed_temp_norm_like_txt);
		// Built in code rather than taken from the layout. bindFeed hides it and clears its text
		// whenever likes are shown.
		placeholderText = new TextView(context);
		ViewGroup.LayoutParams placeholderParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		placeholderText.setLayoutParams(placeholderParams);
		placeholderText.setTextColor(context.getResources().getColor(R.color.feed_item_user_info));
		placeholderText.setSingleLine(true);
		moreCommentsLayout = (LinearLayout) findViewById(R.id.feed_temp_norm_comm_more_layout);
		moreCommentsText = (TextView) findViewById(R.id.feed_temp_norm_comm_more_txt);
		moreCommentsLayout.setVisibility(View.GONE);
		commentIcon = (ImageView) findViewById(R.id.feed_temp_norm_list_bt_comm_img);

		// 评论、回复的编辑框
		commentInputLayout = (LinearLayout) findViewById(R.id.frag_feed_comm_input_layout);
		commentInput = (WithClearerEditText) findViewById(R.id.frag_feed_comm_input_edit);
		// Makes the keyboard show a Done action, which ReplyEditorActionListener receives.
		commentInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Limits a comment or reply to 200 characters.
		commentInput.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(200) });
		commentInput.getEditText().setOnEditorActionListener(
				new ReplyEditorActionListener(this));
		commentSendButton = (Button) findViewById(R.id.frag_feed_comm_input_btn);

		/**
		 * feed 作者信息部分	
		 */
		avatarImage = (ImageView) findViewById(R.id.item_feed_user_avatar);
		userInfoLayout = (View) findViewById(R.id.item_feed_userinfo);
		// 设置点击监听
		userInfoLayout.setOnClickListener(this);
		userNameText = (TextView) findViewById(R.id.item_feed_user_name);
		positionText = (TextView) findViewById(R.id.item_feed_user_position);
		companyText = (TextView) findViewById(R.id.item_feed_user_company);


		/**
		 * 评论、点赞、转发的布局部分
		 */
		commentCountText = (TextView) findViewById(R.id.item_feed_comment_count);
		timeText = (TextView) findViewById(R.id.item_feed_time);
		likeCountText = (TextView) findViewById(R.id.admire_number);
		likeButtonLayout = (RelativeLayout)findViewById(R.id.feed_like_layout);
		ugcLayout = findViewById(R.id.feed_ugc_layout);
		forwardLayout = findViewById(R.id.feed_forward_layout);
		commentLayout = findViewById(R.id.feed_comment_layout);
		admirePlus = findViewById(R.id.admire_plus);
		// The like button's tag starts as the admirePlus view. bindFeed later replaces it with a
		// LikeTagHolder.
		if (likeButtonLayout != null && admirePlus != null) {
			likeButtonLayout.setTag(admirePlus);
		}


		// 设置监听
		backButton.setOnClickListener(this);
		commentSendButton.setOnClickListener(this);
		avatarSize = context.getResources().getDimensionPixelSize(
				R.dimen.default_avatart_size);

		FrameLayout footFrame = (FrameLayout) findViewById(R.id.feed_temp_nor_foot);
		footFrame.setVisibility(View.VISIBLE);
		footView = footFrame.findViewById(R.id.feed_list_foot);
		// Stays hidden until bindFeed sets the footer from the comment counts.
		footView.setVisibility(View.GONE);// 默认隐藏;
		footView.setOnClickListener(this);
		footText = (TextView) footView.findViewById(R.id.feed_list_foot_text);
		footProgress = (ProgressBar) footView.findViewById(R.id.feed_list_foot_progress);
		footLine = (ImageView) findViewById(R.id.feed_temp_nor_line_foot);// 默认不可见
		footLine.setVisibility(View.GONE);
		industryText = (TextView) findViewById(R.id.item_feed_user_industry);

		if (this.feed != null) {
			String userId = this.userId;
			// Loads the full feed from the server. The callback is given this activity twice and
			// the flag true.
			FeedApi.showFeed(userId, this.feed.getFeedId(), new LoadFeedCallback(this,this,true));
		}

	}
	/**
	 * 底部显示加载中
	 */
	public final void showFooterLoading() {
		// Changes only the text and the spinner. The footer's visibility and listener are left as
		// they are.
		footText.setText(R.string.loading);
		footProgress.setVisibility(View.VISIBLE);
	}
	/**
	 * 评论没有更多
	 */
	private void showFooterNoMore() {
		// Shows the footer and its divider with the no-more text. It drops the click listener, so
		// later footer taps start no request.
		if (footView.getVisibility() == View.GONE) {
			footView.setVisibility(View.VISIBLE);
		}
		footText.setText(R.string.no_load_more_comm);
		footProgress.setVisibility(View.GONE);
		footView.setOnClickListener(null);
		if (footLine.getVisibility() == View.GONE) {
			footLine.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Shows the loaded feed and readies the report/delete menu.
	 */
	final void updateViews() {
		// Rebuilds the report/delete popup on every call, so it reflects the feed's owner as it is
		// at that moment.
		scrollView.setVisibility(View.VISIBLE);
		initReportPopup();
	}

	/**
	 * Builds a full-screen popup from feed_report. Its "null" text works as a dismiss area, and
	 * the divider is hidden in both branches.
	 */
	public final void initReportPopup() {
		LayoutInflater mInflater = getLayoutInflater();
		View contentView = mInflater.inflate(R.layout.feed_report, null);
		reportPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, false);
		TextView reportText = (TextView) contentView.findViewById(R.id.frag_feed_pop_txt);
		TextView deleteText = (TextView) contentView.findViewById(R.id.frag_feed_pop_del_txt);
		TextView nullText = (TextView) contentView.findViewById(R.id.frag_feed_pop_null_txt);
		TextView lineText = (TextView) contentView.findViewById(R.id.frag_feed_pop_line_txt);
		// 自己的 Feed 只能删除，别人的只能举报
		if (feed != null && feed.getEntity() != null
				&& userId.equals(feed.getEntity().getOwnerid())) {
			reportText.setVisibility(View.GONE);
			deleteText.setVisibility(View.VISIBLE);
			lineText.setVisibility(View.GONE);
		} else {
			reportText.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.GONE);
			lineText.setVisibility(View.GONE);
		}
		// A background drawable is needed for setOutsideTouchable to dismiss the popup on Android
		// versions before 6.0.
		reportPopup.setBackgroundDrawable(new BitmapDrawable());
		reportPopup.setOutsideTouchable(true);
		reportPopup.setFocusable(true);
		// 设置按钮的点击事件
		reportText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showReportDialog();
			}

		});

		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDeleteDialog();
			}
		});

		nullText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != reportPopup && reportPopup.isShowing()) {
					reportPopup.dismiss();
				}
			}
		});
	}

	/**
	 * 显示举报提示的对话框
	 */
	public final void showReportDialog() {
		// Closes the popup before the confirm dialog opens, so the two never show at the same
		// time.
		if (null != reportPopup && reportPopup.isShowing()) {
			reportPopup.dismiss();
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		reportDialog = builder
				.setMessage(R.string.feed_info_report_txt)
				.setPositiveButton(R.string.btn_confirm,
						new RefreshClickListener(this))
				.setNegativeButton(R.string.btn_cancel,
						new DismissClickListener(this)).create();
		reportDialog.show();
	}

	/**
	 * The flag blocks a second report while one is in progress. Any exception thrown while the
	 * request is built is only printed.
	 */
	public final void reportFeed() {
		if (reporting) {
			ToastUtil.showToast(FeedDetailNormalView.this, "正在举报中");
		} else {
			reporting = true;
			try {
				FeedApi.reportFeed(
						userId, 0, feed.getFeedId(), "", new ReportCallback(this,this,true));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 显示删除提示的对话框
	 */
	public final void showDeleteDialog() {
		if (null != reportPopup && reportPopup.isShowing()) {
			reportPopup.dismiss();
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		dialog = builder
				.setMessage(R.string.feed_info_delete_txt)
				.setPositiveButton(R.string.btn_confirm,
						new ReloadClickListener(this))
				.setNegativeButton(R.string.btn_cancel,
						new DismissDialogListener(this))
				.create();
		dialog.show();

	}

	/**
	 * Works the same way as reportFeed, but deletes the feed and uses the deleting flag.
	 */
	public final void deleteFeed() {
		if (deleting) {
			ToastUtil.showToast(FeedDetailNormalView.this, "正在删除中");
		} else {
			deleting = true;
			try {
				FeedApi.deleteFeed(userId, feed.getFeedId(),
						new DeleteFeedCallback(this,this,true));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 追加分页加载到的评论，序号从 10 开始
	 */
	private void addOtherComments(LinearLayout layout) {
		// Paged comments are numbered from 10. Example: the third paged comment gets number 12.
		int index = 10;
		for (final Comment comment : feed.getOtherComments()) {
			View item = getLayoutInflater().inflate(R.layout.item_feed_norm_comm, null);
			TextView nameText = (TextView) item.findViewById(R.id.item_feed_norm_comm_name_txt);
			TextView andText = (TextView) item.findViewById(R.id.item_feed_norm_comm_and_txt);
			TextView otherNameText = (TextView) item.findViewById(R.id.item_feed_norm_comm_other_name_txt);
			TextView commentText = (TextView) item.findViewById(R.id.item_feed_norm_comm_content_txt);
			// 用空格占位，使评论内容让出评论人名字的宽度
			nameText.setText(" ");
			// measure(0, 0) uses UNSPECIFIED specs, so getMeasuredWidth returns the text's natural
			// width.
			nameText.measure(0, 0);
			float spaceWidth = nameText.getMeasuredWidth();
			nameText.setText(String.valueOf(comment.getOwnerName()));
			nameText.measure(0, 0);
			// Rounds up unless the fraction is under 0.1. Example: a 95 px name with a 10 px space
			// gives 9.5 + 0.9 = 10.4, so 10 spaces; a 90 px name gives 9.9, so 9 spaces.
			int spaceCount = (int) (nameText.getMeasuredWidth() / spaceWidth + 0.9);
			StringBuffer padding = new StringBuffer();
			for (int k = 0; k < spaceCount; k++) {
				padding.append(" ");
			}
			// Type 2 is drawn as a reply: padding, "回复", the target's name, "：", then the content.
			// All other types show padding, "：" and the content, and hide the "and" text.
			switch (comment.getType()) {
			case 2:
				commentText.setText(padding.toString() + "回复"
						+ String.valueOf(comment.getReplyTargetName()) + "："
						+ comment.getContent());
				// Tapping the reply target's name sets suppressClick, so the same tap does not
				// also open reply or delete on the comment text, and then opens that user's
				// profile.
				ClickableSpan span = new NoLineClickSpan(this) {
					@Override
					public void onClick(View widget) {
						if (widget instanceof TextView) {
							suppressClick = true;
							ProfileActivity.openProfile(context, comment.getReplyTargetOwner() + "");
						}
					}
				};
				// Skips the padding and the two characters of "回复", so the span covers exactly the
				// target's name. Example: 10 spaces and the name "Li" give a span from 12 to 14.
				int start = spaceCount + 2;
				setClickableSpan(commentText, span, commentText.getText().toString(), start,
						start + comment.getReplyTargetName().toCharArray().length);
				break;
			default:
				commentText.setText(padding.toString() + "："
						+ String.valueOf(comment.getContent()));
				andText.setVisibility(View.GONE);
				break;
			}
			// The number, together with the feed number, goes into the comment object. That object
			// becomes the text's tag and is read back by onClick.
			comment.setNo(index);
			comment.setFeedno(feed.getHomeCommentNo());
			commentText.setTag(comment);
			commentText.setOnClickListener(this);
			// The owner id is stored as a string tag. onClick reads it back to open that user's
			// profile.
			nameText.setTag(comment.getOwnerId() + "");
			nameText.setOnClickListener(this);
			otherNameText.setTag(comment.getReplyTargetOwner() + "");
			otherNameText.setOnClickListener(this);
			layout.addView(item);
			index++;
		}
	}

	/**
	 * 把当前 Feed 的内容、作者、评论和点赞绑定到界面
	 */
	public final void bindFeed() {
		// Registers this activity as the feed's like listener. An image is shown only for an
		// ImageEntity with a non-empty best URL, and that URL becomes the tag that a tap opens
		// full screen.
		feed.setLikeUnLikeListener(this);
		FeedEntity entity = feed.getEntity();
		if (entity instanceof ImageEntity) {
			FeedEntity.FeedImage image = ((ImageEntity) entity).getImage();
			if (image != null && !TextUtils.isEmpty(image.getBestUrl(0))) {
				ImageLoader.getInstance().displayImage(image.getBestUrl(0), contentImage,
						ImageOptions.defaultPicOptions,
						FeedTypeUtil.createImageLoader(context, contentImageLayout, contentImage,
								image.getSimgWidth(), image.getSimgHeight()));
				contentImage.setClickable(true);
				contentImage.setOnClickListener(this);
				contentImage.setTag(image.getBestUrl(0));
				contentImage.setVisibility(View.VISIBLE);
				contentImageLayout.setVisibility(View.VISIBLE);
			} else {
				contentImageLayout.setVisibility(View.GONE);
				contentImage.setVisibility(View.GONE);
			}
		} else {
			contentImageLayout.setVisibility(View.GONE);
			contentImage.setVisibility(View.GONE);
		}
		if (feed != null && entity != null) {
			boolean showContent = false;
			boolean showCommentIcon;
			// Comments are drawn only when the list is non-empty and the entity's comment count is
			// not zero. The list is cleared first, so a rebind after a like does not duplicate
			// rows.
			if (feed.getComments() != null && feed.getComments().size() != 0
					&& entity.getCommentnum() != 0) {
				commentsLayout.setVisibility(View.VISIBLE);
				commentList.removeAllViews();
				LinearLayout list = commentList;
				int index = 0;
				for (final HomeComments comment : feed.getComments()) {
					View item = getLayoutInflater().inflate(R.layout.item_feed_norm_comm, null);
					TextView nameText = (TextView) item.findViewById(R.id.item_feed_norm_comm_name_txt);
					TextView andText = (TextView) item.findViewById(R.id.item_feed_norm_comm_and_txt);
					TextView otherNameText = (TextView) item.findViewById(R.id.item_feed_norm_comm_other_name_txt);
					TextView commentText = (TextView) item.findViewById(R.id.item_feed_norm_comm_content_txt);
					// 用空格占位，使评论内容让出评论人名字的宽度
					nameText.setText(" ");
					nameText.measure(0, 0);
					float spaceWidth = nameText.getMeasuredWidth();
					nameText.setText(String.valueOf(comment.getOwnerName()));
					nameText.measure(0, 0);
					int spaceCount = (int) (nameText.getMeasuredWidth() / spaceWidth + 0.9);
					StringBuffer padding = new StringBuffer();
					for (int k = 0; k < spaceCount; k++) {
						padding.append(" ");
					}
					switch (comment.getType()) {
					case 2:
						commentText.setText(padding.toString() + "回复"
								+ String.valueOf(comment.getReplyTargetName()) + "："
								+ comment.getContent());
						ClickableSpan span = new NoLineClickSpan(this) {
							@Override
							public void onClick(View widget) {
								if (widget instanceof TextView) {
									suppressClick = true;
									ProfileActivity.openProfile(context, comment.getReplyTargetOwner() + "");
								}
							}
						};
						int start = spaceCount + 2;
						setClickableSpan(commentText, span, commentText.getText().toString(), start,
								start + comment.getReplyTargetName().toCharArray().length);
						break;
					default:
						commentText.setText(padding.toString() + "："
								+ String.valueOf(comment.getContent()));
						andText.setVisibility(View.GONE);
						break;
					}
					// The first page is numbered from 0, and addOtherComments continues from 10.
					comment.setNo(index);
					comment.setFeedno(feed.getHomeCommentNo());
					commentText.setTag(comment);
					commentText.setOnClickListener(this);
					nameText.setTag(comment.getOwner() + "");
					nameText.setOnClickListener(this);
					otherNameText.setTag(comment.getReplyTargetOwner() + "");
					otherNameText.setOnClickListener(this);
					list.addView(item);
					index++;
				}
				moreCommentsLayout.setVisibility(View.GONE);
				showContent = true;
				showCommentIcon = true;
			} else {
				commentsLayout.setVisibility(View.GONE);
				moreCommentsLayout.setVisibility(View.GONE);
				showCommentIcon = false;
			}
			// Paged comments are appended below the first page in commentList.
			if (feed.OtherCommentsSize() != 0) {
				addOtherComments(commentList);
			}
			// Likes are drawn only when the list is non-empty. LinkMovementMethod makes the spans
			// built by LikesTextBuilder tappable, and the view itself is set non-clickable.
			if (feed.getLikes() != null && feed.getLikes().size() != 0) {
				showContent = true;
				likesText.setVisibility(View.VISIBLE);
				likesText.setMovementMethod(LinkMovementMethod.getInstance());
				likesText.setFocusable(false);
				likesText.setClickable(false);
				likesText.setLongClickable(false);
				likesText.setTag(feed);
				updateLikeText(feed, likesText, feed.isAllLike());
				placeholderText.setVisibility(View.GONE);
				placeholderText.setText(null);
				likesLayout.setVisibility(View.VISIBLE);
			} else {
				likesLayout.setVisibility(View.GONE);
				showCommentIcon = false;
			}
			// The block is shown when comments or likes are shown. The comment icon needs both.
			// Example: comments without likes hide the icon.
			if (showContent) {
				contentLayout.setVisibility(View.VISIBLE);
			} else {
				contentLayout.setVisibility(View.GONE);
			}
			if (showCommentIcon) {
				commentIcon.setVisibility(View.VISIBLE);
			} else {
				commentIcon.setVisibility(View.GONE);
			}
			if (feed.getEntity().isVip()) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}
			avatarImage.setTag(feed.getEntity().getAvatar());
			// The industry badge image comes from UiUtil.getDegreeIcon for the owner's industry
			// id.
			if (TextUtils.isEmpty(feed.getOwner_industryId())) {
				industryText.setVisibility(View.GONE);
			} else {
				industryText.setVisibility(View.VISIBLE);
				industryText.setBackgroundResource(UiUtil.getDegreeIcon(feed.getOwner_industryId()));
			}
		}
		// Text entities are converted from HTML. The tag padding is added in front of the body
		// text, and the tag itself is drawn in blue brackets in tagsText.
		if (entity instanceof TextEntity) {
			// HTML collapses whitespace. Newlines and spaces are therefore turned into <br> and
			// &nbsp; before Html.fromHtml. The tag padding is added after this step and is not
			// escaped again.
			String content = ((TextEntity) entity).getContent().replaceAll("\n", "<br>")
					.replaceAll(" ", "&nbsp;");
			if (!TextUtils.isEmpty(feed.getTag())) {
				tagsText.setVisibility(View.VISIBLE);
				// Carriage returns and newlines are stripped, so the tag stays on one line.
				tagsText.setText(Html.fromHtml("<body><font color=\"#00a1e5\">【"
						+ feed.getTag().replaceAll("\r", "").replaceAll("\n", "") + "】</font></body>"));
				// 在正文前留出标签的位置
				StringBuffer padding = new StringBuffer();
				// Counts the tag's bytes in the default charset, not its characters. Multi-byte
				// characters therefore widen the gap. Example: a 2-character tag of 3-byte
				// characters gives 6 + 7 = 13 &nbsp;, then one plain space.
				for (int k = 0; k < feed.getTag().getBytes().length + 7; k++) {
					padding.append("&nbsp;");
				}
				content = padding.toString() + " " + content;
			} else {
				tagsText.setVisibility(View.GONE);
			}
			// The body is wrapped in <body> and parsed with UiUtil.imageGetter and MyTagHandler,
			// then handed to ListMovementMethod.
			Spanned spanned = Html.fromHtml(String.format("<body>%s</body>", content),
					UiUtil.imageGetter, MyTagHandler.getInstance());
			contentText.setText(ListMovementMethod.wrapSpans(spanned));
			ListMovementMethod.applyTo(contentText);
			FeedEntity.FeedGeo geo = ((TextEntity) entity).getGeo();
			// The location is shown only when the geo has a non-empty address, and the geo object
			// becomes the view's tag.
			if (geo != null && !TextUtils.isEmpty(geo.getAddress())) {
				locationText.setText(geo.getAddress());
				locationText.setTag(geo);
				locationText.setVisibility(View.VISIBLE);
				locationText.setOnClickListener(this);
			} else {
				locationText.setVisibility(View.GONE);
			}
		}
		if (feed != null) {
			FeedEntity owner = feed.getEntity();
			if (feed.getEntity() == null) {
				userInfoLayout.setVisibility(View.GONE);
			} else {
				String ownerId = owner.getOwnerid();
				// The author block is shown only when showProfile is true and the owner id is not
				// empty, "0" or "-1".
				if (showProfile && !TextUtils.isEmpty(ownerId) && !ownerId.equals("0")
						&& !ownerId.equals("-1")) {
					userInfoLayout.setVisibility(View.VISIBLE);
					avatarImage.setOnClickListener(this);
					userNameText.setOnClickListener(this);
					positionText.setOnClickListener(this);
					// UiUtil.getIdentityType chooses the layout. Type 2 skips avatar sizing and
					// loading, shows the industry name (max 15 ems) and clears the company. Type 3
					// hides position and company. Other types show the department plus the title
					// (max 7 ems) and the company.
					if (UiUtil.getIdentityType(ownerId) != 2) {
						ViewGroup.LayoutParams avatarParams = avatarImage.getLayoutParams();
						avatarParams.width = avatarSize;
						avatarParams.height = avatarSize;
						avatarImage.setLayoutParams(avatarParams);
						ImageLoader.getInstance().displayImage(owner.getAvatar(), avatarImage,
								ImageOptions.avatarOptions);
					}
					userNameText.setText(owner.getName());
					if (UiUtil.getIdentityType(ownerId) == 3) {
						positionText.setVisibility(View.GONE);
						companyText.setVisibility(View.GONE);
					} else if (UiUtil.getIdentityType(ownerId) == 2) {
						positionText.setVisibility(View.VISIBLE);
						companyText.setVisibility(View.VISIBLE);
						positionText.setText(owner.getIndustryName());
						positionText.setMaxEms(15);
						companyText.setText(null);
					} else {
						positionText.setVisibility(View.VISIBLE);
						companyText.setVisibility(View.VISIBLE);
						// StringFormatUtil.replaceSeparator is applied to the title with "@@@" as
						// its argument.
						String title = StringFormatUtil.replaceSeparator(owner.getTitle(), "@@@");
						positionText.setText(!TextUtils.isEmpty(owner.getDepartment())
								? owner.getDepartment() + " " + title : title);
						positionText.setMaxEms(7);
						companyText.setText(owner.getCompany());
					}
				} else {
					userInfoLayout.setVisibility(View.GONE);
				}
			}
			FeedEntity counts = feed.getEntity();
			timeText.setText(feed.getFormatedShowTime());
			ugcLayout.setVisibility(View.VISIBLE);
			if (counts != null) {
				// Footer states: a count of 0 hides the footer and its divider, a count above
				// loadedCommentCount shows "load more", and anything else shows the no-more state.
				forwardLayout.setOnClickListener(this);
				int commentNum = counts.getCommentnum();
				if (commentNum == 0) {
					if (footView.getVisibility() == View.VISIBLE) {
						footView.setVisibility(View.GONE);
					}
					footText.setText(R.string.no_load_more_comm);
					footProgress.setVisibility(View.GONE);
					footView.setOnClickListener(null);
					if (footLine.getVisibility() == View.VISIBLE) {
						footLine.setVisibility(View.GONE);
					}
				} else if (commentNum > loadedCommentCount) {
					if (footView.getVisibility() == View.GONE) {
						footView.setVisibility(View.VISIBLE);
					}
					if (footLine.getVisibility() == View.GONE) {
						footLine.setVisibility(View.VISIBLE);
					}
					footText.setText(R.string.load_more);
					footProgress.setVisibility(View.GONE);
				} else if (commentNum <= loadedCommentCount) {
					showFooterNoMore();
				}
				// With 0 comments the text is null and the drawable padding is 0, so the icon
				// stands alone. Otherwise there is a 6 dp gap before the number.
				commentCountText.setText(commentNum > 0 ? String.valueOf(counts.getCommentnum()) : null);
				if (commentNum > 0) {
					commentCountText.setCompoundDrawablePadding((int) ScreenMetrics.dipToPx(context, 6.0F));
				} else {
					commentCountText.setCompoundDrawablePadding(0);
				}
				commentLayout.setOnClickListener(this);
				int likeNum = counts.getLikenum();
				if (likeNum > 0) {
					likeCountText.setText(String.valueOf(counts.getLikenum()));
					likeCountText.setCompoundDrawablePadding((int) ScreenMetrics.dipToPx(context, 6.0F));
				} else {
					likeCountText.setText(null);
					likeCountText.setCompoundDrawablePadding(0);
				}
				// The count turns red and the button is selected only when the current user likes
				// the feed and the count is above 0.
				if (counts.isLike() && likeNum > 0) {
					likeCountText.setTextColor(context.getResources().getColor(R.color.font_red_like));
				} else {
					likeCountText.setTextColor(context.getResources().getColor(R.color.feed_gray_btn));
				}
				likeButtonLayout.setSelected(counts.isLike() && likeNum > 0);
				likeButtonLayout.setOnClickListener(this);
				// The holder keeps the current feed and views, and it becomes the like button's
				// tag, replacing any earlier tag.
				if (likeHelper == null) {
					likeHelper = new LikeTagHolder(feed, likeButtonLayout, likeIcon);
				} else {
					likeHelper.feed = feed;
					likeHelper.footerView = likeButtonLayout;
					likeHelper.contentView = likeIcon;
				}
				likeButtonLayout.setTag(likeHelper);
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Each case dispatches on the id of the tapped view. Several cases start with
		// UiUtil.isFastDoubleClick to drop repeated taps.
		switch (v.getId()) {
		case R.id.frag_feed_info_back:
			// Hides the keyboard before finishing when the input box is open.
			if (commentInputLayout.getVisibility() == View.VISIBLE) {
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(
						commentInput.getWindowToken(), 0);

			}
			finish();
			break;

		case R.id.frag_feed_info_other_btn:
			// The popup stays null until updateViews has run, so taps before the feed loads do
			// nothing.
			if (!UiUtil.isFastDoubleClick() && null != reportPopup) {
				// 需要弹出popwindow
				if (reportPopup.isShowing()) {
					reportPopup.dismiss();
				} else {
					reportPopup.showAsDropDown(headerLayout);
				}
			}
			break;
		case R.id.frag_feed_comm_input_btn:
			if (!UiUtil.isFastDoubleClick()) {
				// The sensitive-word check runs first. After it, comment mode is checked before
				// reply mode.
				if (SensitiveWordFilter.containsSensitiveWord(commentInput.getText())){
                    ToastUtil.postToast(this,getString(R.string.filter_expressions), Toast.LENGTH_SHORT);
                    return ;
                }else if (commentTargetFeed != null) {
					sendComment();
				} else if (replyTarget != null) {
					sendReply();
				}
			}
			break;
		case R.id.feed_list_foot:
			if (!loadingMore) {
				loadingMore = true;
			} else {
				return;
			}
			// When every comment is already loaded, the flag is cleared and the no-more footer is
			// shown.
			if (loadedCommentCount >= feed.getEntity().getCommentnum()) {
				loadingMore = false;
				showFooterNoMore();
			} else {
				String lastId = null;
				Comment otherLastComment = null;
				HomeComments lastComment = null;
				// The first 10 comments live in getComments and later ones in getOtherComments.
				// Example: 10 loaded reads getComments index 9; 15 loaded reads getOtherComments
				// index 4, the 15th comment overall.
				if (loadedCommentCount <= 10) {
					lastComment = feed
							.getComments().get(loadedCommentCount - 1);
				} else {
					otherLastComment = feed
							.getOtherComments().get(((loadedCommentCount - 11)));
				}
				// The id of the last loaded comment becomes the start point for the next page of
				// 10.
				if (lastComment != null)
					lastId = lastComment.getId() + "";
				else if (otherLastComment != null)
					lastId = otherLastComment.getId();

				// 以已加载的最后一条评论为起点，再取 10 条
				try {
					FeedApi
							.listComments(this.userId, this.feed.getFeedId(),
									lastId + "", "10",
									new CommentListCallback(this,this,true));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.feed_like_layout:
			if (UiUtil.isFastDoubleClick() || this == null)
				break;
			// FeedLikeClickHandler receives the tapped view and admirePlus. Its result comes back
			// through onActionFinished.
			FeedLikeClickHandler.onLikeClick(this, userId,v,admirePlus);
			break;
		case R.id.feed_comment_layout:
			if (UiUtil.isFastDoubleClick() || this == null)
				break;
			if (this == null || feed == null
					|| feed.getEntity() == null) {
				break;
			}

			// Any reply in progress is cleared first, so only comment mode is active. Then the
			// input opens with focus and the keyboard.
			Feed targetFeed = this.feed;
			if (replyTarget != null)
				resetCommentTarget();
			commentTargetFeed = targetFeed;
			commentInputLayout.setVisibility(View.VISIBLE);
			commentInput.getEditText().setFocusable(true);
			commentInput.getEditText().setFocusableInTouchMode(true);
			commentInput.getEditText().requestFocus();
			showKeyboard(commentInput.getEditText());
			break;
		case R.id.feed_forward_layout:
			if (UiUtil.isFastDoubleClick() || this == null)
				break;
			if (this == null || feed == null
					|| feed.getEntity() == null) {
				break;
			}
			// The share menu and ShareHelper are created on the first tap. The menu's choice comes
			// back through onIndexChanged.
			if (shareMenu == null) {
				shareMenu = new FeedShareMenu(this, userId,this);
				feedActions = new ShareHelper(this);
			}
			shareMenu.show(feed, true);
			break;
		case R.id.item_feed_userinfo:
		case R.id.item_feed_user_name:
			if (UiUtil.isFastDoubleClick()) {
				return;
			}
			// Opens the owner's profile. null, 21 and 0 are passed to startProfile as they are.
			ProfileActivity.startProfile(this, feed
					.getEntity().getOwnerid(), null, 21, 0);
			if (feed != null && feed.getEntity() != null) {
				boolean isMe = feed.getEntity().getOwnerid()
						.equals(userId);
			}
			break;

		case R.id.item_feed_user_avatar:
			if (UiUtil.isFastDoubleClick() || this == null) {
				return;
			}
			ProfileActivity.startProfile(this, feed
					.getEntity().getOwnerid(), null, 21, 0);
			break;

		case R.id.item_feed_content_image:
			if (UiUtil.isFastDoubleClick()) {
				return;
			}
			// The path is the image URL stored as the tag in bindFeed. A negative request code
			// makes startActivityForResult return no result.
			String path = (String) v.getTag();
			if (!TextUtils.isEmpty(path)) {
				Intent intent = new Intent(this, ChatImageActivity.class);
				intent.putExtra("type", "receive");
				intent.putExtra("path", path);
				startActivityForResult(intent, -1);
			}
			break;
		case R.id.feed_temp_norm_like_name_txt:
			ProfileActivity.startProfile(this, (String) v.getTag() + "", null,
					21, 0);
			if (feed != null && feed.getEntity() != null) {
				boolean isAdmirer = feed.getEntity().getOwnerid()
						.equals(this.userId);
			}
			break;
		// suppressClick is cleared only in onResume and onPause, so after a name span opens a
		// profile, comment taps stay ignored until this activity pauses or resumes.
		case R.id.item_feed_norm_comm_content_txt:
			// 刚点过评论里的名字链接时不响应
			if (suppressClick) {
				return;
			}
			if (UiUtil.isFastDoubleClick()) {
				return;
			}
			if (v.getTag() != null) {
				// A tap on one's own comment asks to delete it. A tap on anyone else's comment
				// starts a reply to it.
				if (v.getTag() instanceof HomeComments) {
					HomeComments comment = (HomeComments) v.getTag();
					if (userId.equals(comment.getOwner() + "")) {
						showCommentDeleteDialog(comment);
					} else if (this != null && comment != null) {
						setReplyTarget(comment);
					}
				} else if (v.getTag() instanceof Comment) {
					// A paged Comment is copied into a HomeComments so both kinds share the delete
					// and reply paths. String ids that fail to parse as long leave those fields at
					// their defaults.
					Comment comment = (Comment) v.getTag();
					HomeComments finallyComment = new HomeComments();
					finallyComment.setContent(comment.getContent());
					finallyComment.setCreateTime(comment
							.getCreateTime() + "");
					finallyComment.setFeedId(comment.getFeedId());
					finallyComment.setFeedno(comment.getFeedno());
					try {
						finallyComment.setId(Long.parseLong(comment
								.getId()));
					} catch (Exception e) {
					}
					finallyComment.setNo(comment.getNo());
					try {
						finallyComment.setOwner(Long.parseLong(comment
								.getOwnerId()));
					} catch (Exception exception) {
					}
					finallyComment.setOwnerHeadUrl(comment
							.getOwnerHeadUrl());
					finallyComment.setOwnerName(comment
							.getOwnerName());
					finallyComment.setReplyTargetName(comment
							.getReplyTargetName());
					try {
						
						finallyComment.setReplyTargetOwner(Long
								.parseLong(comment
										.getReplyTargetOwner()));
					} catch (Exception exception) {
					}
					finallyComment.setType(comment.getType());
					
					if (userId
							.equals(finallyComment.getOwner() + ""))
						showCommentDeleteDialog(finallyComment);
					else if (this != null) {
						setReplyTarget(finallyComment);
					}
				}
			}
			break;
		case R.id.item_feed_norm_comm_name_txt:
			ProfileActivity.startProfile(this, (String) v.getTag() + "", null,
					21, 0);
			if (feed != null && feed.getEntity() != null) {
				boolean isAdmirer = feed.getEntity().getOwnerid()
						.equals(userId);
			}
			break;
		case R.id.item_feed_norm_comm_other_name_txt:
			ProfileActivity.startProfile(this, (String) v.getTag() + "", null,
					21, 0);
			if (feed != null && feed.getEntity() != null) {
				boolean isAdmirer = feed.getEntity().getOwnerid()
						.equals(this.userId);
			}
			break;


		default:
			break;
		}
	}


	/**
	 * 显示点赞人列表
	 * 
	 * @param feed
	 * @param textView
	 * @param isAllLike
	 */
	private void updateLikeText(Feed feed, TextView textView,
			boolean isAllLike) {
		// Does nothing when the likes are empty or the view is null. LikesTextBuilder receives
		// this activity as the FeedConsumer whose accept loads the full like list.
		List<HomeLike> likes = feed.getLikes();
		if (likes != null && likes.size() != 0 && textView != null) {
			CharSequence text = LikesTextBuilder.buildLikesText(context, isAllLike,
					feed, this);
			textView.setText(text, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * 隐藏评论
	 */
	public final void hideCommentInput() {
		// Leaves comment mode by clearing the text and commentTargetFeed, then hides the box and
		// the keyboard. replyTarget is not touched.
		commentInput.setText("");
		commentTargetFeed = null;
		if (commentInputLayout.getVisibility() == View.VISIBLE) {
			commentInputLayout.setVisibility(View.GONE);
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(
					commentInput.getEditText().getWindowToken(), 0);
		}
	}
	
	/**
	 * 发表评论
	 * 
	 */
	public final synchronized void sendComment() {
		// Empty input only shows a toast. Otherwise the comment is sent with a null parent id.
		if (TextUtils.isEmpty(commentInput.getText())) {
			ToastUtil.postToast(this,getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else if (commentTargetFeed != null) {
			FeedApi.addComment(userId, commentTargetFeed.getFeedId(), null,
					commentInput.getText(), new CommentPushCallback(this,this,false));
		}
	}
	
	/**
	 * 延迟弹出软键盘
	 * 
	 * @param mEditText
	 */
	private void showKeyboard(EditText mEditText) {
		// Posts the keyboard request 100 ms later on a new Handler, after the input made visible
		// in the same call has had time to take focus.
		Handler handler = new Handler();
		handler.postDelayed(new ShowCommentKeyboardRunnable(this, mEditText), 100);
	}
	
	/**
	 * 给当前评论的 置成回复目标;
	 * 
	 * @param comment
	 */
	private void setReplyTarget(HomeComments comment) {
		// Comment mode is closed first. The hint then names the owner of the comment being
		// answered.
		if (commentTargetFeed != null) {
			hideCommentInput();
		}
		replyTarget = comment;
		commentInputLayout.setVisibility(View.VISIBLE);
		commentInput.getEditText().setHint("回复" + comment.getOwnerName());
		commentInput.getEditText().setFocusable(true);
		commentInput.getEditText().setFocusableInTouchMode(true);
		commentInput.getEditText().requestFocus();
		showKeyboard(commentInput.getEditText());
	}

	/**
	 * 清除回复目标并隐藏输入框;
	 */
	private void resetCommentTarget() {
		// Clears the text and the reply target and restores the default hint, then hides the box
		// and the keyboard if it was open.
		commentInput.setText("");
		replyTarget = null;
		commentInput.getEditText().setHint(R.string.click_here_input);
		if (commentInputLayout.getVisibility() == View.VISIBLE) {
			commentInputLayout.setVisibility(View.GONE);
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(
					commentInput.getWindowToken(), 0);
		}
	}

	/**
	 * 显示是否删除评论;
	 * 
	 * @param finallyComment
	 */
	private synchronized void showCommentDeleteDialog(final HomeComments finallyComment) {
			// Any open input mode is closed before the dialog appears.
			if (commentTargetFeed != null) {
				hideCommentInput();
			} else if (replyTarget != null) {
				resetCommentTarget();
			}
			final AlertDialog dialog = new AlertDialog.Builder(this)
					.create();
			dialog.show();
			Window window = dialog.getWindow();
			// The custom layout is set on the window after show(), because an AlertDialog builds
			// its own content while it is being shown.
			window.setContentView(R.layout.dialog_comm_delete);
			Button dissBt = (Button) window.findViewById(R.id.dial_comm_dele_diss_btn);
			Button delBt = (Button) window.findViewById(R.id.dial_comm_dele_btn);
			dissBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			delBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					//删除评论
					FeedApi.deleteComment(userId, finallyComment.getId()+"", new CommentDeleteCallback(FeedDetailNormalView.this, finallyComment));
				}

			});
	}
	
	/**
	 * 发送回复
	 */
	public final synchronized void sendReply() {
		// The reply goes to the target's feed id, with the target comment's id as its parent.
		if (TextUtils.isEmpty(commentInput.getText())) {
			ToastUtil.postToast(this,getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else {
			FeedApi.addComment(userId,replyTarget.getFeedId()+"",replyTarget.getId()+"",commentInput.getText(),new ReplyPushCallback(this,this,false));
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		if (feed != null && feedActions != null) {
			switch (index) {
			case 0:
				feedActions.shareToRenren(feed);
				break;
			case 1:
				feedActions.shareToWeibo(feed);
				break;
			case 2:
				feedActions.shareToWechatTimeline(feed);
				break;
			case 3:
				feedActions.shareToWechat(feed);
				break;
			case 4:
				break;
			case 5:
				feedActions.forwardFeed(feed);
				break;
			}
		}
	}


	@Override
	public void onActionStart(int i) {


	}

	@Override
	public void onActionFinished(int i) {
		switch (i){
			case 0:
				if (feed != null && feed.getLikes() != null) {
					HomeLike like = new HomeLike();
					String userID = PrefsUtil.getString("userId", "");
					if (!TextUtils.isEmpty(userID)
							&& !(userID + "like").equals(lastLikeKey)) {
						lastLikeKey = userID + "like";
						like.setUserId(userID);
						User user = UserDao.queryUser(JwApplication
								.getInstance(), PrefsUtil.getString(
								"userId", "0"));
						if (user != null) {
							like.setUserName(user.getDisplayName());
							feed.getEntity().setLikenum(
									feed.getEntity().getLikenum() + 1);
							updateLikes(feed, like, true);
						}
					}
				}
				break;
			case 1:
				if (feed != null && feed.getLikes() != null) {
					HomeLike like = new HomeLike();
					String userID = PrefsUtil.getString("userId", "");
					if (!TextUtils.isEmpty(userID)
							&& !(userID + "unlike").equals(lastLikeKey)) {
						lastLikeKey = userID + "unlike";
						like.setUserId(userID);
						User user = UserDao.queryUser(JwApplication
								.getInstance(), PrefsUtil.getString(
								"userId", "0"));
						if (user != null) {
							like.setUserName(user.getDisplayName());
							feed.getEntity().setLikenum(
									feed.getEntity().getLikenum() - 1);

							updateLikes(feed, like, false);
						}
					}
				}
				break;
		}

	}

	/**
	 * 更新点赞列表并刷新界面
	 * 
	 * @param like
	 * @param isLike
	 */
	private void updateLikes(Feed feed, HomeLike like, boolean isLike) {
		
		// Edits a copy of the list. A like is added at the head unless the user is already in the
		// list; an unlike removes that user's first entry. bindFeed runs in either case.
		List<HomeLike> likes = new ArrayList<HomeLike>();
		if (feed.getLikes() != null) {
			likes.addAll(feed.getLikes());
		}
		if (isLike) {
			boolean isExist = false;
			for (HomeLike existing : likes) {
				if (existing.getUserId().equals(like.getUserId()))
					isExist = true;
			}
			if (!isExist) {
				likes.add(0, like);
				// The new list is serialised with fastjson and written both to the feed and to the
				// local database.
				String newFormat = JSONArray.toJSONString(likes);
				this.feed.setLikesJson(newFormat);
				updateLikeStorage(feed.getFeedId(), newFormat,
						feed.getFeedType(), true, feed.getEntity()
								.getLikenum());
			}
		} else {
			int deletePos = 0;
			boolean isExist = false;
			for (HomeLike existing : likes) {
				if (existing.getUserId().equals(like.getUserId())) {
					isExist = true;
					break;
				} else {
					deletePos++;
				}
			}
			if (isExist) {
				likes.remove(deletePos);
				String newFormat = JSONArray.toJSONString(likes);
				this.feed.setLikesJson(newFormat);
				updateLikeStorage(feed.getFeedId(), newFormat,
						feed.getFeedType(), false, feed.getEntity()
								.getLikenum());
			}
		}
		bindFeed();
	}

	/**
	 * 更新 likes 的数据库;
	 * 
	 * @param fid
	 * @param isAdd
	 */
	private void updateLikeStorage(String fid, String newFormat, int type,
			boolean isAdd, int likeNum) {
		// Type 101 writes through FeedDao and type 102 through HotFeedDao. The like count is
		// written only when the JSON update changed at least one row. Other types are not stored.
		int updateLikes = 0;
		int updateNum = 0;
		switch (type) {
		case 101:
			updateLikes = FeedDao.updateLikesJson(this,
					userId, fid, isAdd, newFormat);
			if (updateLikes > 0) // 更新成功;
				updateNum = FeedDao.updateLikeCount(
						this, userId, fid, likeNum);
			break;
		case 102:
			updateLikes = HotFeedDao.updateLikeState(this,
					userId, fid, isAdd, newFormat);
			if (updateLikes > 0) // 更新成功;
				updateNum = HotFeedDao.updateLikeNum(this,
						userId, fid, likeNum);
			break;
		}
	}


	/**
	 * The span is set EXCLUSIVE_EXCLUSIVE over [start, end). The callers set their click listener
	 * afterwards, and setOnClickListener makes the view clickable again, so both the span and the
	 * whole text respond to taps.
	 */
	private static void setClickableSpan(TextView contentText,
			ClickableSpan nclClickSpan, String ss, int span_sStart, int span_sEnd) {
		SpannableString spannableString = new SpannableString(ss);  
		spannableString.setSpan(nclClickSpan,span_sStart, span_sEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(spannableString);
		contentText.setLinkTextColor(contentText.getResources().getColor(R.color.font_blue));
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		contentText.setFocusable(false);
		contentText.setClickable(false);
		contentText.setLongClickable(false);
	}

	/**
	 * Set by the name spans in comments, so the same tap's click on the comment text is ignored.
	 * It is cleared in onResume and onPause.
	 */
	boolean suppressClick = false;

	@Override
	protected void onResume() {
		super.onResume();
		suppressClick = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		suppressClick = false;
	}

	@Override
	public final void accept(Feed feed) {
		if (feed != null)
			FeedApi.listLikes(feed.getUserId(), feed.getFeedId(), "0",feed.getEntity().getLikenum()+"", new LikeListCallback(this));
	}



}
