/*
 * Shows the campus feed as a pull-to-refresh list with a title header that shrinks while
 * scrolling, an optional banner header, a load-more footer and an inline box for commenting or
 * replying. Loader 0 with feedLoaderCallbacks starts in onStart and restarts in onResume; loader 1
 * with pageLoaderCallbacks runs for pull refresh, after a successful publish and on footer clicks,
 * with a "refresh" flag of true or false. trackScrollDelta stores each scroll step in scrollDelta,
 * which updateHeaderLayout then reads. At most one of commentTargetFeed and replyComments is set,
 * and showing or hiding the input posts "host_gone" or "host_vis" on EventBus.
 */
package com.pellezo.school.activity.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.FeedApi;
import com.pellezo.net.ResourceInfo;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseFragment;
import com.pellezo.school.adapter.BannerPageAdapter;
import com.pellezo.school.db.BannerDao;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.feed.FeedActionHandler;
import com.pellezo.school.feed.FeedItemClickListener;
import com.pellezo.school.model.entity.Banner;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.entity.HomeLike;
import com.pellezo.school.model.response.HomeTimelineResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.SensitiveWordFilter;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.FeedFragmentPullToRefreshListView;
import com.pellezo.school.view.OnRefreshListener;
import com.pellezo.school.view.WithClearerEditText;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 校园页面
 */
@SuppressLint("NewApi")
public class FeedFragment extends BaseFragment implements OnClickListener,FeedUpdateListener,FeedLikeListener,CommentActionListener,FeedConsumer,OnRefreshListener {
	
	/**
	 * Inflated in onCreateView; setHeaderContent and isBannerExpired add it to the list header or
	 * remove it.
	 */
	View bannerView;  //轮播图控件
	ViewPager bannerPager;
	LinearLayout indicatorLayout;
	/**
	 * Read from preferences in onCreate with "" as the default, and passed to every DAO and
	 * FeedApi call here.
	 */
	String userId;
	private RelativeLayout headerLayout;
	private TextView headerText;
	private ImageView findImage;
	private ImageView sendFeedImage;
	private LinearLayout commentInputLayout;
	private WithClearerEditText commentInput;
	private Button commentSendButton;
	private View titleBar;

	/**
	 * The feed a new top-level comment goes to. The send button checks this before replyComments,
	 * so a set target wins.
	 */
	Feed commentTargetFeed;
	/**
	 * The comment being replied to. onFeedUpdated clears it before setting commentTargetFeed.
	 */
	HomeComments replyComments;
	/**
	 * A quarter of the screen height in pixels, set in onCreateView.
	 */
	int headerHeight;
	FeedFragmentPullToRefreshListView feedList;
	FeedListAdapter feedAdapter;
	
	
	TextView footText;
	ProgressBar footProgress;
	View footView;
	
	BannerPageAdapter bannerAdapter;
	/**
	 * Set by setHeaderContent. When true, scrollToCommentPosition shifts by one row for the banner
	 * header.
	 */
	AtomicBoolean hasBanners;
	
	/**
	 * Both header heights are set in onCreateView: max is 50dp, and min is max scaled by 12/19. At
	 * density 2, max is 100px and min is (int)(100*0.6316) = 63px.
	 */
	private int headerMinHeight;
	private int headerMaxHeight;
	
	private final int AUTO_SCROLL_INTERVAL = 5000;
	/**
	 * Started by setHeaderContent once banners are shown.
	 */
	Thread bannerThread = new FeedRefreshThread(this);
	
	View guideView2;
	
	public static final byte[] EMPTY_BYTES = new byte[0]; 
	ResourceInfo feedApi = new ResourceInfo();
	
	/**
	 * Loader id for paged loading. Loader 0 is the one driven by feedLoaderCallbacks.
	 */
	private final int moreLoaderId = 1; 
	
	boolean bannerUpdating;
	
	FeedCursorLoaderCallbacks feedLoaderCallbacks = new FeedCursorLoaderCallbacks(this);
	
	/**
	 * 分页加载信息流的回调
	 */
	private LoaderCallbacks<HomeTimelineResponse> pageLoaderCallbacks = new FeedLoaderCallbacks(this);
	
	public Comparator<Feed> feedComparator = new CampusFeedIndexComparator(this);
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new AutoScrollHandler(this);
	/**
	 * Matched in onActivityResult to spot a return from FeedPublishActivity.
	 */
	private final int publishRequestCode = 0x1002;
	/**
	 * Read only in onCreateView to choose the footer text and whether the footer is clickable.
	 */
	boolean hasMoreData = true;
	/**
	 * Guards onRefresh: while true, further pull refreshes are ignored.
	 */
	boolean isRefreshing = false;
	boolean isRefreshRequested = false;
	private int lastScrollPosition = 0;
	/**
	 * Integer.MIN_VALUE marks that no earlier sample exists, so the first call to trackScrollDelta
	 * only records values.
	 */
	private int lastListTop = Integer.MIN_VALUE;
	private int lastListHeight = Integer.MIN_VALUE;
	private int scrollDelta = 0;
	
	private com.cuubonandroid.sugaredlistanimations.a_2 scrollListener = new CampusFeedScrollListener(this);
	/**
	 * Title text sizes in sp. Their ratio also sets headerMinHeight, so text size and header
	 * height shrink together.
	 */
	private float maxTitleTextSize = 19;
	private float minTitleTextSize = 12;
	private final int detailRequestCode = 1003;
	
	List<Feed> feeds = new ArrayList<Feed>();
	
	/**
	 * Works out how far the content moved since the last call by comparing the rect from
	 * getVisibleRect with the stored one. A negative result means the content moved up. When the
	 * first visible item changed, it measures against the previous rect's bottom or top instead of
	 * its top, because the rect now belongs to a different row.
	 */
	synchronized void trackScrollDelta(FeedFragmentPullToRefreshListView listView, int firstVisibleItem) {
		final Rect bounds = listView.getVisibleRect(); // current item rect
		int currentListTop = bounds.top;
		int currentListHeight = bounds.height();
		if (lastListTop != Integer.MIN_VALUE) {
			if (firstVisibleItem == lastScrollPosition) {
				// Same first row: for example, a top going from -10 to -30 gives -20.
				scrollDelta = (currentListTop - lastListTop);
			} else if (firstVisibleItem > lastScrollPosition) {
				// Scrolled past a row: a previous top of -80 with height 100 gives a bottom of 20,
				// so a new top of -5 gives -25.
				int prevListBottom = lastListTop + lastListHeight;
				scrollDelta = currentListTop - prevListBottom;
			} else {
				// Scrolled back a row: the new row's bottom is compared with the old row's top,
				// which gives a positive delta.
				int currentListBottom = currentListTop + currentListHeight;
				int prevListTop = lastListTop;
				scrollDelta = currentListBottom - prevListTop;
			}
		}
		lastListTop = currentListTop;
		lastListHeight = currentListHeight;
		lastScrollPosition = firstVisibleItem;
	}

	/**
	 * 判断banner是否过期，过期时移除banner头部
	 * @param bannerDate yyyy-MM-dd hh:mm:ss.SSS
	 */
	private boolean isBannerExpired(String bannerDate){
		// If parsing fails this stays 0, so any current time counts as expired and the banner
		// header is removed.
		long delayMillis = 0L;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.US);
		try {
			delayMillis = format.parse(bannerDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		Date now = new Date();
		long nowMillis = now.getTime();
		// Besides returning the result, this removes bannerView from the list when the date has
		// passed.
		if(nowMillis > delayMillis){
			feedList.removeHeaderView(bannerView);
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created only once and kept across view re-creation. The list is new with
		// each view, so it is given the adapter every time.
		if(feedAdapter == null){
			feedAdapter = new FeedListAdapter(getActivity(), new FeedActionHandler(getActivity(), userId, this, this,this),true);
		}
		
		feedAdapter.setOnItemListener(this);
		feedList.setAdapter(feedAdapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case publishRequestCode:
			Logger.debug("JUMP_TO_PUPSH resultCode="+resultCode);
			// Only a successful publish reloads the feed and jumps back to the top of the list.
			if(resultCode == Activity.RESULT_OK){
				refreshFeeds3();
				if(feedList != null){
					feedList.setSelection(0);
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public final boolean handleBackPressed() {
		// Never consumes the back press, so the host handles it.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_feed_comm_input_btn:
			if(!UiUtil.isFastDoubleClick()){
				// The sensitive-word check runs before either send path, so blocked text is never
				// sent.
				if(SensitiveWordFilter.containsSensitiveWord(commentInput.getText())){
					ToastUtil.postToast(getActivity(), getString(R.string.filter_expressions), Toast.LENGTH_SHORT);
					return;
				}
				if(commentTargetFeed != null){
					sendFeedComment();
				} else if(replyComments != null){
					sendCommentReply();
				}
				
			}
			
			break;
		case R.id.title_bar:
			if(feedList != null && feedList.getChildCount() > 0){
				feedList.setSelection(0);
			}
			break;
		case R.id.feed_list_foot:
			if(!UiUtil.isFastDoubleClick()){
				footProgress.setVisibility(View.VISIBLE);
				footText.setText(getString(R.string.loading));
				// Removes the pull-refresh listener while a page loads, so a pull cannot start a
				// refresh at the same time through onRefresh.
				feedList.setOnRefreshListener(null);
				Bundle args = new Bundle();
				// false asks pageLoaderCallbacks for the next page rather than a full refresh.
				args.putBoolean("refresh", false);
				getLoaderManager().restartLoader(moreLoaderId, args, pageLoaderCallbacks);
			}
			break;
		case R.id.item_feed_fw:
			Feed tag = (Feed) v.getTag();
			if(tag != null){
				// Only forwarded feeds open a detail screen here, and it shows the source feed
				// with -1 as the second argument.
				if(tag.getEntity() instanceof ForwardEntity && tag.getEntity() != null){
					Feed sourceFeed = ((ForwardEntity) tag.getEntity()).getSourceFeed();
					FeedDetailActivity.startWithFeed(getActivity(), sourceFeed, -1);
				}
			}
			break;
		case R.id.frag_feed_header_layout:
			if(!UiUtil.isFastDoubleClick()){
				if(feedList != null && feedList.getChildCount() > 0){
					// When far down the list, it jumps to row 8 first, so the smooth scroll to the
					// top only covers a few rows.
					if(feedList.getAdapter() != null && feedList.getFirstVisiblePosition() > 8){
						feedList.setSelection(8);
					}
					feedList.smoothScrollToPosition(0);
				}
			}
			break;
		case R.id.frag_feed_find_img:
			if (!UiUtil.isFastDoubleClick() && getActivity() != null) {
				Intent in = new Intent(getActivity(), FeedFindActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
			}
			break;
		case R.id.frag_feed_send_new_feed_img:
			if (!UiUtil.isFastDoubleClick() && getActivity() != null) {
				Intent in = new Intent(getActivity(), FeedPublishActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(in, publishRequestCode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = PrefsUtil.getString("userId", "");
		hasBanners = new AtomicBoolean(false);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的高度
		headerHeight = dm.heightPixels / 4;
		setHasOptionsMenu(true);
		final View source = inflater.inflate(
				R.layout.fragment_feed, null);
		// Must run before updateHeaderLayout, which clamps the header height between these two
		// values.
		headerMaxHeight = (int) ScreenMetrics.dipToPx(getActivity(), 50);
		headerMinHeight = (int)(headerMaxHeight * (minTitleTextSize /maxTitleTextSize));
		headerLayout = (RelativeLayout) source.findViewById(R.id.frag_feed_header_layout);
		headerLayout.setOnClickListener(this);
		headerText = (TextView) source.findViewById(R.id.frag_feed_header_text);
		findImage = (ImageView) source.findViewById(R.id.frag_feed_find_img);
		sendFeedImage = (ImageView) source.findViewById(R.id.frag_feed_send_new_feed_img);
		findImage.setOnClickListener(this);
		sendFeedImage.setOnClickListener(this);
		feedList = null;
		feedList = (FeedFragmentPullToRefreshListView) source.findViewById(R.id.feed_list);
		emptyView = source.findViewById(R.id.tv_nodata);
		bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.feed_template_headline, null);
		bannerPager = (ViewPager) bannerView.findViewById(R.id.industry_pager);
		indicatorLayout = (LinearLayout) bannerView.findViewById(R.id.industry_indicator);
		
		View footerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.feed_list_foot, null);
		footView = footerLayout.findViewById(R.id.feed_list_foot);
		footView.setVisibility(View.GONE);
		footText = (TextView) footView.findViewById(R.id.feed_list_foot_text);
		footProgress = (ProgressBar) footView.findViewById(R.id.feed_list_foot_progress);
		// hasMoreData starts true and nothing here changes it, so a new view shows "load more"
		// with a clickable footer.
		if(hasMoreData){
			footText.setText(getString(R.string.load_more));
			footProgress.setVisibility(View.GONE);
			footView.setOnClickListener(this);
		} else {
			footText.setText(getString(R.string.no_load_more_feed));
			footProgress.setVisibility(View.GONE);
			footView.setOnClickListener(null);
		}
		feedList.addFooterView(footerLayout);
		
		titleBar = source.findViewById(R.id.title_bar);
		
		feedList.setOnRefreshListener(this);
		// Pauses image loading during both scroll and fling, and passes the scroll events on to
		// scrollListener.
		feedList.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), true, true, scrollListener));
		feedList.setOnItemClickListener(new FeedItemClickListener(FeedFragment.this, this));
	
		titleBar.setOnClickListener(this);
		if(feedList != null && feedList.getCount() > 0){
			feedList.setSelection(0);
		}
		
		commentInputLayout = (LinearLayout) source.findViewById(R.id.frag_feed_comm_input_layout);
		commentInput = (WithClearerEditText) source.findViewById(R.id.frag_feed_comm_input_edit);
		commentInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Comments are capped at 200 characters, and the IME shows a Done action.
		commentInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		commentSendButton = (Button) source.findViewById(R.id.frag_feed_comm_input_btn);
		commentSendButton.setOnClickListener(this);
		commentInputLayout.setVisibility(View.GONE);
		commentInput.getEditText().setOnEditorActionListener(new CampusCommentEditorActionListener(this));
		commentInput.getEditText().setOnFocusChangeListener(new FeedFocusListener(this));
		// Looked up in the host activity's layout, not in this fragment's view, so it exists only
		// when the activity provides it.
		guideView2 = getActivity().findViewById(R.id.rl_feed_guid);
		
        return source;
	}
	View emptyView;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
 		// Pairs with the register in onViewCreated, so events stop once the view is gone.
 		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Acts only on strings that start with "refresh_feeds". It uses the same jump to row 8 as a
	 * header tap, then starts the pull-refresh, which reaches onRefresh.
	 */
	public void onEventMainThread(String result) { // 收到刷新事件时回到顶部并刷新信息流
		if(result.startsWith("refresh_feeds") && feedList != null){
			if(feedList.getChildCount() > 0){
				if(feedList.getAdapter() != null && feedList.getFirstVisiblePosition() > 8){
					feedList.setSelection(8);
				}
				feedList.smoothScrollToPosition(0);
			}
			feedList.startRefresh();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("feed");
	}

	@Override
	public final void onRefresh() {
		// Only the first pull sets the flag and loads. isRefreshing is not cleared in this method.
		if(!isRefreshing){
			isRefreshing = true;
			refreshFeeds3();
		}
		Logger.debug("mIsRefreshing ="+isRefreshing);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().findViewById(R.id.rl_school_guid).setVisibility(View.GONE);
		// The guide stays visible on every resume until its button is tapped, which saves false to
		// FEED_first_guid.
		if (PrefsUtil.getBoolean("FEED_first_guid", true)) {
			guideView2.setVisibility(View.VISIBLE);
			guideView2.findViewById(R.id.iv_feed_i_known).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PrefsUtil.putBoolean("FEED_first_guid", false);
					PrefsUtil.commit();
					guideView2.setVisibility(View.GONE);
				}
			});
			
		} else {
			guideView2.setVisibility(View.GONE);
		}
		UiUtil.hideKeyboard(getActivity());
		// Restarts loader 0 to reload local feeds, but only once onActivityCreated has made the
		// adapter.
		if(feedAdapter != null){
			getLoaderManager().restartLoader(0, null, feedLoaderCallbacks);
		}
		com.umeng.analytics.MobclickAgent.onPageStart("feed");
	}

	@Override
	public void onStart() {
		super.onStart();
		Bundle args = new Bundle();
		args.putBoolean("refresh", true);
		// Runs only the first time loader 0 is missing. It starts that loader with refresh=true
		// and shows the pull-refresh state.
		if(getLoaderManager().getLoader(0) == null){
			getLoaderManager().initLoader(0, args,feedLoaderCallbacks);
			if(feedList != null){
				feedList.startRefresh();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registering here means onEventMainThread only gets events while the view exists.
		EventBus.getDefault().register(this);
		
	}

	/**
	 * 刷新信息流
	 */
	private void refreshFeeds3() {
		Logger.debug("refreshFeeds()");
		Bundle args = new Bundle();
		args.putBoolean("refresh", true);
		// Loader 1 is restarted with refresh=true, which replaces any page load that is running.
		isRefreshRequested = true;
		getLoaderManager().restartLoader(moreLoaderId, args, pageLoaderCallbacks);
	}
	
	/**
	 * 根据本地banner数据显示或移除banner头部
	 */
	void setHeaderContent() {
		Logger.debug("setHeaderContent() in");
		// Reads the banners stored for the current user. The whole set is shown or hidden based
		// only on the first banner's expire_time.
		List<Banner> banners = BannerDao.getBannersByUser(getActivity(), userId);
		int size = banners.size();
		if(banners != null && size > 0 && !isBannerExpired(banners.get(0).expire_time)){
			// More than two header views means the banner is already attached, so the count check
			// stops it from being added twice.
			if(feedList.getHeaderViewsCount() <= 2){
				feedList.addHeaderView(bannerView);
			}
			Logger.debug("banners ="+banners.toString());
			// Starting far into the pager lets the user swipe backwards at once. With 3 banners,
			// startItem is 300 and 300 % 3 = 0, so the first dot is selected.
			int startItem = banners.size() * 100;
			buildBannerIndicators(banners.size(), startItem % banners.size());
			bannerAdapter = null;
			bannerAdapter = new BannerPageAdapter(getActivity(), bannerPager, banners, indicatorLayout);
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setCurrentItem(startItem, false);
			bannerPager.setOnPageChangeListener(bannerAdapter);
			hasBanners.set(true);
			// The thread is started only when it is not already running.
			if(bannerThread == null || !bannerThread.isAlive()){
				bannerThread.start();
			}
			Logger.debug("setHeaderContent() out");
		} else {
			if(feedList.getHeaderViewsCount() > 2){
				feedList.removeHeaderView(bannerView);
			}
			hasBanners.set(false);
		}
	}
	
	/**
	 * 创建banner指引器
	 */
	private void buildBannerIndicators(int count, int selectedIndex){
		// Clears the old dots and adds one dot per banner, with a 5dp gap before every dot except
		// the first.
		indicatorLayout.removeAllViews();
		for(int i=0;i<count;i++){
			ImageView img = new ImageView(getActivity());
			LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			if(i>0){
				ivLp.leftMargin = (int)ScreenMetrics.dipToPx(getActivity(), 5);
			}
			img.setScaleType(ScaleType.CENTER_INSIDE);
			if(i == selectedIndex ){
				img.setImageResource(R.drawable.indicator_tag_edit_point_selected);
			} else {
				img.setImageResource(R.drawable.indicator_tag_edit_point);
			}
			indicatorLayout.addView(img,ivLp);
		}
	}
	
	/**
	 * 更新下拉布局
	 */
	synchronized void updateHeaderLayout(AbsListView view){
		// Changes the header's top margin and height by half of scrollDelta. It shrinks the height
		// down to the minimum before pushing the header off screen with a negative margin, and on
		// the way back it undoes these in reverse order.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        int topPosition = view.getFirstVisiblePosition();
        // At the very top of the list, the header snaps back to full height with no offset.
        if(topPosition == 0 && lastListTop < 3){ // 顶部，不移动
        	params.topMargin = 0;
        	params.height = headerMaxHeight;
        	headerLayout.setLayoutParams(params);
        } else if(scrollDelta < 0){ // 向上滚动，
        	// Example with max 100 and min 63: a delta of -20 takes the height from 100 to 90.
        	// Once the height reaches 63, further upward scrolls lower topMargin, down to -63.
        	if(params.height <= headerMinHeight){
        		params.topMargin += (int)(scrollDelta * .5);
            	if(params.topMargin < -headerMinHeight){
            		params.topMargin = -headerMinHeight;
            	}
        	} else {
        		params.height += (int)(scrollDelta * .5);
            	if(params.height < headerMinHeight){
            		params.height = headerMinHeight;
            	}
        	}
        	headerLayout.setLayoutParams(params);
        } else if(scrollDelta > 0){ // 向下滚动，
        	// Scrolling down first brings a hidden header back (topMargin back to 0), and only
        	// then grows the height up to the maximum.
        	if(params.topMargin < 0){
            	params.topMargin += (int)(scrollDelta * .5);
            	if(params.topMargin > 0){
            		params.topMargin = 0;
            	}
        	} else {
        		params.height += (int)(scrollDelta * .5);
            	if(params.height > headerMaxHeight){
            		params.height = headerMaxHeight;
            	}
        	}
        	headerLayout.setLayoutParams(params);
        }
        // Text size follows the height ratio with a floor of 12sp. At a height of 63 out of 100,
        // 0.63*19 gives 11.97, which is raised to 12.
        float temp = ((float)params.height/(float)headerMaxHeight);
        float textSize = temp * maxTitleTextSize;
        if(textSize < minTitleTextSize){
        	textSize = minTitleTextSize;
        }
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        
        // The background is fully opaque at the top and alpha 229 once the list has scrolled.
        if(topPosition <= 0){
        	int mainColor = getResources().getColor(R.color.theme_color);
        	int startColor = Color.argb(255, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
        	headerLayout.setBackgroundColor(startColor);
        } else {
        	int mainColor = getResources().getColor(R.color.theme_color);
        	int middleColor = Color.argb(229, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor));
        	headerLayout.setBackgroundColor(middleColor);
        }
        headerLayout.postInvalidate();
	}
	
	// ------------------- FeedUpdateListener ---------------------
	@Override
	public final void onFeedUpdated(Feed feed) {
		// Switching to a new comment clears any reply in progress first, so only one target is
		// active.
		if(replyComments != null){
			resetCommentReplyInput();
		}
		this.commentTargetFeed = feed;
		scrollToCommentPosition();
		
		this.commentInputLayout.setVisibility(View.VISIBLE);
		this.commentInput.getEditText().setFocusable(true);
		this.commentInput.getEditText().setFocusableInTouchMode(true);
		this.commentInput.getEditText().requestFocus();
		
		focusCommentInput(this.commentInput.getEditText());
		// Posted so other parts of the app can hide their views while the input is open.
		EventBus.getDefault().post("host_gone");
	}

	private void scrollToCommentPosition() {
		// getHomeCommentNo is also used as the adapter index in onLikeChanged. Here it is turned
		// into a list row by adding 2, plus 1 when the banner is shown. For example, index 4 with
		// banners becomes row 7.
		int pos = 0;
		if(commentTargetFeed != null){
			pos = commentTargetFeed.getHomeCommentNo();
		} else if(replyComments != null){
			pos = replyComments.getFeedno();
		}
		if(hasBanners.get()){
			pos += 1;
		}
		feedList.requestFocus();
		feedList.setSelection(pos + 2);
	}

	@Override
	public final void onFeedRefresh() {
		// Clears the comment target and, if the input is open, hides it and the soft keyboard,
		// then posts "host_vis".
		commentInput.setText("");
		commentTargetFeed = null;
		if(commentInputLayout.getVisibility() == View.VISIBLE){
			commentInputLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); //强制隐藏键盘 
		}
		
		EventBus.getDefault().post("host_vis");
	}
	
	/**
	 * 发表评论
	 */
	public final synchronized void sendFeedComment(){
		// Empty text only shows a toast. The null parent id marks this as a top-level comment on
		// commentTargetFeed.
		if (TextUtils.isEmpty(commentInput.getText())) {
			ToastUtil.postToast(getActivity(), getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else {
			if(commentTargetFeed != null){
				FeedApi.addComment(userId, commentTargetFeed.getFeedId(), null, commentInput.getText(), new CampusCommentPushCallback(FeedFragment.this, this, false));
			}
		}
	}
	
	private void focusCommentInput(final EditText editText){
		// The Handler is tied to the calling thread's looper, and the keyboard runnable runs 100
		// ms after the input is made visible.
		Handler handler = new Handler();
		handler.postDelayed(new ShowCommentKeyboardRunnable(FeedFragment.this, editText), 100);
	}
	
	// -------------- CommentActionListener -------------------
	/**
	 * 评论其它发表评论时显示评论输入框和焦点处理
	 */
	@Override
	public final void onCommentAdded(HomeComments entity) {
		
		// Replying replaces any comment target in progress. The hint then shows the name of the
		// comment's owner.
		if(commentTargetFeed != null){
			onFeedRefresh();
		}
		this.replyComments = entity;
		scrollToCommentPosition();
		
		this.commentInputLayout.setVisibility(View.VISIBLE);
		this.commentInput.getEditText().setHint("回复"+replyComments.getOwnerName());
		this.commentInput.getEditText().setFocusable(true);
		this.commentInput.getEditText().setFocusableInTouchMode(true);
		this.commentInput.getEditText().requestFocus();
		
		focusCommentInput(this.commentInput.getEditText());
		EventBus.getDefault().post("host_gone");
	}
	
	/**
	 * 重置评论输入框
	 */
	private void resetCommentReplyInput(){
		// Clears the text and reply target, puts back the default hint, and hides the input and
		// keyboard only if they are shown.
		this.commentInput.setText("");
		this.replyComments = null;
		this.commentInput.getEditText().setHint(R.string.click_here_input);
		if(commentInputLayout.getVisibility() == View.VISIBLE){
			commentInputLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); //强制隐藏键盘
		}
		
		EventBus.getDefault().post("host_vis");
	}
	
	@Override
	public final synchronized void onCommentDeleted(final HomeComments entity) {
		// Closes whichever comment input is open, then asks for confirmation. The delete request
		// is sent only from the confirm button.
		if(commentTargetFeed != null){
			onFeedRefresh();
		} else if(replyComments != null){
			resetCommentReplyInput();
		}
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		// The dialog is shown first because its window content is set after show().
		window.setContentView(R.layout.dialog_comm_delete);
		Button disBtn = (Button) window.findViewById(R.id.dial_comm_dele_diss_btn);
		disBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		Button confirmBtn = (Button) window.findViewById(R.id.dial_comm_dele_btn);
		confirmBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				String commentId = entity.getId()+"";
				String feedId = entity.getFeedId()+"";
				FeedApi.deleteComment(userId, commentId, new DeleteCommentCallback(FeedFragment.this, entity));
			}
		});
	}
	
	/**
	 * 回复评论
	 */
	public final synchronized void sendCommentReply(){
		if (TextUtils.isEmpty(commentInput.getText())) {
			ToastUtil.postToast(getActivity(), getString(R.string.contentnotnull), Toast.LENGTH_SHORT);
		} else {
			// Unlike a top-level comment, the reply passes the replied comment's own id as the
			// parent, along with its feed id.
			FeedApi.addComment(userId, replyComments.getFeedId()+"", replyComments.getId()+"", commentInput.getText(), new CampusReplyPushCallback(FeedFragment.this, this, false));		
		}
	}

	@Override
	public final void onLikeChanged(Feed feed, HomeLike addLike, boolean operationFlag) {
		if(feedAdapter != null){
			List<HomeLike> list = new ArrayList<HomeLike>();
			if(feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getLikes() != null){
				list.addAll(feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getLikes());
			}
			if(operationFlag){ // 如果是点赞，先检查一下 是否存在，不存在的话，尝试添加到本地数据库
				boolean exist = false;
				for(HomeLike item : list){
					if(item.getUserId().equals(addLike.getUserId())){
						exist = true;
					}
				}
				if(!exist){
					list.add(0, addLike);
					String jsonLikePar = JSONArray.toJSONString(list);
					saveLikeToDb(feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getFeedId(), jsonLikePar, feed.getFeedType(), true,feed.getEntity().getLikenum() + 1);
				}
			} else {
				boolean exist = false;
				int existIndex = 0;
				for(HomeLike item : list){
					// existIndex counts the entries before the match, so it is the index that gets
					// removed.
					if(!item.getUserId().equals(addLike.getUserId())){
						existIndex++;
					} else {
						exist = true;
						break;
					}
				}
				if(exist){
					list.remove(existIndex);
					String jsonLikePar = JSONArray.toJSONString(list);
					saveLikeToDb(feedAdapter.getFeeds().get(feed.getHomeCommentNo()).getFeedId(), jsonLikePar, feed.getFeedType(), false,feed.getEntity().getLikenum() - 1);
				}
			}
			feedAdapter.notifyDataSetChanged();
		}
	}
	
	private void saveLikeToDb(String feedId, String likes,int feedType,boolean likeFlag,int likeNum){
		// Type 101 is stored through FeedDao and 102 through HotFeedDao; any other type is not
		// stored. The count is updated only when the likes update changed at least one row.
		switch(feedType){
		case 101:
			if(FeedDao.updateLikesJson(getActivity(), userId, feedId, likeFlag, likes) > 0){
				FeedDao.updateLikeCount(getActivity(),userId,feedId,likeNum);
			}
			break;
		case 102:
			if(HotFeedDao.updateLikeState(getActivity(), userId, feedId, likeFlag, likes) > 0){
				HotFeedDao.updateLikeNum(getActivity(),userId,feedId, likeNum);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void accept(Feed feed) {
		// Any feed passed in only triggers a redraw of the list.
		feedAdapter.notifyDataSetChanged();
	}
}
