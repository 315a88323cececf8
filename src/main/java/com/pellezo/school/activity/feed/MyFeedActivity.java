/*
 * Shows one user's timeline in a pull-to-refresh list: the current user's own timeline, or another
 * user's when the target differs. onCreate reads the target and feed type from the Intent, sets
 * the title, footer and adapter, and then starts a refresh. loadFeeds posts page requests,
 * choosing the user or friend endpoint. A canRequest flag stops overlapping calls, and
 * MyFeedRequestCallback receives each reply along with its page flag. Tapping the footer, or
 * scrolling to it, fetches the next page from nextIndex. onActivityResult copies counts changed on
 * other screens back into the listed feeds.
 */
package com.pellezo.school.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.feed.FeedActionHandler;
import com.pellezo.school.feed.FeedItemClickListener;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.PullToRefreshListener;

import java.util.List;

public class MyFeedActivity  extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	
	PullToRefreshListView listView;
	
	RelativeLayout emptyLayout;
	View footerView;
	ProgressBar footerProgress;
	TextView footerText;
	
	
	private TextView titleText;
	
	List<Feed> feeds;
	
	FeedListAdapter adapter;
	
	/**
	 * Number of feeds asked for each time the footer loads another page.
	 */
	private final int PAGE_SIZE = 25;
	  
	boolean noMoreData;
	int feedType;
	
	String targetId;
	private String userId5;
	
	private final int REQUEST_DETAIL = 4097;
	private final int REQUEST_DETAIL_ALT = 4098;

	boolean canRequest =  true;
	/**
	 * "0" means there is no next page, so footer clicks do nothing while it holds that value.
	 */
	volatile String nextIndex = "0";
	
	
	private String vid = null;
	private boolean pendingFlag=false;
	
    private String[] feedFields = {
            "feedid",
            "type",
            "targetid",
            "name",
            "title",
            "company",
            "avatar",
            "content",
            "pic",
            "simageurl",
            "mimageurl",
            "time",
            "from_uid",
            "fwname",
            "fwuid",
            "fwword",
            "fwfid",
            "link",
            "newstitle",
            "fwnum",
            "commentnum",
            "likenum",
            "refer_users"
    };
   
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_my);
        
        String defName = getString(R.string.me);
        String userName = defName;
        if (getIntent().hasExtra("name")) {
        	userName = getIntent().getStringExtra("name");
        }
        userId5 = PrefsUtil.getString("userId", "0");
        targetId = getIntent().getStringExtra("targetId");
        feedType = getIntent().getIntExtra("type", 1);
        vid = getIntent().getStringExtra("vid");
        String feedTypeDesc;
        
        // An identity type of 3 forces type 1, which overrides the type passed in the Intent.
        if (UiUtil.getIdentityType(targetId) == 3) {
        	feedType = 1;
        }
        
        // Type 1 uses the share title, type 0 the feed title, and any other value the news title.
        // Type 3 later replaces this with the related-video title.
        if(feedType == 1) {
        	feedTypeDesc = getString(R.string.own_share_title);
        } else if(feedType == 0){
        	feedTypeDesc = getString(R.string.own_feed_title);
        } else {
        	feedTypeDesc = getString(R.string.own_news_title);
        }
        
        listView  = (PullToRefreshListView) findViewById(R.id.feed_my_list);
        
        listView.setOnScrollListener(this);
        
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_nodata);
        
        FeedActionHandler actionHandler = new FeedActionHandler(this, userId);
		adapter = new FeedListAdapter(this, actionHandler, true);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.feed_list_foot, null);
		footerView = v.findViewById(R.id.feed_list_foot);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.feed_list_foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.feed_list_foot_text);
		footerView.setOnClickListener(this);
		listView.addFooterView(v);
		
		FeedItemClickListener itemListener = new FeedItemClickListener(this);
		listView.setOnItemClickListener(itemListener);
		
		titleText = (TextView)findViewById(R.id.title_text);
		//用户的个人feed标题要用该用户的姓名来表示，不能用当前登录用户的姓名
        if (feedType == 3) {
        	titleText.setText(R.string.related_video);
        } else {
        	titleText.setText(StringFormatUtil.formatTitle(getApplicationContext(), userName, feedTypeDesc));
        }
        
        findViewById(R.id.feed_my_top_back_btn).setOnClickListener(this);
        findViewById(R.id.title_bar).setOnClickListener(this);
        
        listView.setRefreshListener(refreshListener);
		listView.setBaseAdapter(adapter);
		
		// Called last, after the refresh listener and the adapter are attached to the list.
		listView.startRefresh();
    }
	
	final void loadFeeds(String pageFlag, String feedIndex, String endIndex, int feedCount) {
		 // Only one request may be in flight. The flag is cleared here and not set back in this
		 // method, so later calls return at once until something else sets it true.
		 if (!canRequest) {
			 return;
		 }
		 canRequest = false;
		 String thisUserId = userId5;
		 // When the target is the current user, friendid is left out and the user timeline is
		 // requested. Any other target uses the friend timeline.
		 String thisFriendId = userId5.equals(targetId) ? null : targetId;
		 String count = String.valueOf(feedCount);
		 String feature = String.valueOf(feedType);
		 
		 MyFeedRequestCallback resultHandler = new MyFeedRequestCallback(this, pageFlag);
			
			String url;
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			
			params.put("userId", thisUserId);
			params.put("userid", thisUserId);
			if (thisFriendId != null) {
				params.put("friendid", thisFriendId);
				url = "http://api.example/feed/friend_timeline";
			} else {
				url = "http://api.example/feed/user_timeline";
			}
			
			params.put("feedindex", feedIndex);
			// endindex is sent only when given. Footer paging passes null, so those requests carry
			// only a start index.
			if (endIndex != null) {
				params.put("endindex", endIndex);
			}
			params.put("count", count);
			params.put("pageflag", pageFlag);
			
			params.put("feature", feature);
			
			ApiClient.post(url, params, resultHandler);
	 }
	
	PullToRefreshListener refreshListener = new FeedRefreshListener(this);
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_bar:
			// Tapping the title bar jumps to the top of the list, but only once it has rows.
			if (listView != null && listView.getChildCount() > 0) {
				listView.setSelection(0);
			}
			break;
		case R.id.feed_list_foot:
			// Loads the next page with page flag "1" and PAGE_SIZE items. The refresh listener is
			// detached first, while the footer shows progress and the loading text.
			if(!"0".equals(nextIndex)) {
				listView.setRefreshListener((PullToRefreshListener)null);
				
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.loading));

				loadFeeds("1", 
						nextIndex, 
						null,
						PAGE_SIZE);
			}
			break;
		case R.id.feed_my_top_back_btn:
			// Types 0 and 1 return result 1214, and type 2 returns 1215. Other types finish
			// without setting a result code.
			if(feedType == 1 || feedType == 0){
				setResult(1214);
	        } else if(feedType == 2) {
	        	setResult(1215);
	        }
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
		// Finds the feed with the returned id and updates its forward count. If the "forwardTotal"
		// extra is absent, the current count is kept.
		case 2001:{//转发
			if(resultCode == RESULT_OK){
				String feedid = data.getStringExtra("feedid");
				for(Feed feed:feeds){
					// Stops at the first feed with the id, so only one item is updated.
					if(feed.getFeedId().equals(feedid)){
						feed.getEntity().setFwnum(data.getIntExtra("forwardTotal", feed.getEntity().getFwnum()));
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		}
		case 2002:{//评论
			if(resultCode == RESULT_OK){
				String feedid = data.getStringExtra("feedid");
				for(Feed feed:feeds){
					if(feed.getFeedId().equals(feedid)){
						feed.getEntity().setCommentnum(data.getIntExtra("commentTotal", feed.getEntity().getCommentnum()));
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			
			break;
		}
		case REQUEST_DETAIL: {
			Logger.debug("JUMP_TO_DETAIL resultCode=" + resultCode);
			if (data == null || data.getExtras() == null) {
				return;
			}
			
			// This position is read through the list's own adapter, which counts header views too.
			// The same index is used directly for getItem below.
			int mIndexFeed= data.getExtras().getInt("mIndexFeed");//点击的是第几条
			if (resultCode == RESULT_OK && mIndexFeed< listView.getAdapter().getCount()) {
				Feed mFeed = (Feed) listView.getAdapter().getItem(mIndexFeed);
				if (mFeed != null) {
					if (mFeed.getEntity() != null) {
						//返回传递过来的总量计数
						mFeed.getEntity().setLike(data.getBooleanExtra("islike", false));//点赞	
						// Missing extras fall back to false or 0. A result with no count extras
						// therefore resets those counts to zero.
						mFeed.getEntity().setLikenum(data.getIntExtra("likenum", 0));//点赞数
						mFeed.getEntity().setCommentnum(data.getIntExtra("commentnum", 0));
						mFeed.getEntity().setFwnum(data.getIntExtra("fwnum", 0));
						mFeed.getEntity().setUnlike(data.getBooleanExtra("isunlike", false));
						adapter.notifyDataSetChanged();
					}
				}
			} else if (resultCode == 1213 && adapter != null) {
				// The header count is subtracted to turn the list position into an index in
				// FeedListAdapter. When nothing is left, the list is swapped for the empty layout.
				adapter.removeFeedAt(mIndexFeed - listView.getHeaderViewsCount());
				if (adapter.getCount() <= 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
			break;
		}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the last position (the footer) while the scroll is idle clicks the footer,
		// which loads the next page when nextIndex is not "0".
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&view.getLastVisiblePosition()==view.getCount()-1&&footerView!=null) {
			footerView.performClick();
		}
		//判断视图是否真是已经到了最底部
		if (view.getLastVisiblePosition()==view.getCount()-1&&noMoreData) {
			//滑动停止下来才弹出
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //滑动到最底部
                    View bottomView = view.getChildAt(view.getChildCount()-1);
                    if (bottomView != null) {
                            // The child's bottom is relative to the list, so adding the list's top
                            // gives a value in the parent's coordinates. Only then can it be
                            // compared with the list's bottom.
                            int bottom = bottomView.getBottom()+view.getTop();
                            int listBottom =view.getBottom();
                            // The no-more-data toast is shown only when the last child's bottom
                            // lines up exactly with the list's bottom, that is, when the list is
                            // fully scrolled to the end.
                            if (listBottom ==bottom) {
                            	ToastUtil.showNoLoadMoreToast(
    									getApplicationContext(),
    									R.string.no_load_more_feed, 
    									0, 
    									5 * 1000);
                            }
                    }
                }
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sets the same result codes as the back button before finishing.
		if(feedType == 1 || feedType == 0){
			setResult(1214);
        } else if(feedType == 2) {
        	setResult(1215);
        }
		this.finish();
		super.onBackPressed();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Pairs with onPause, which ends the analytics page and pause tracking started here.
		com.umeng.analytics.MobclickAgent.onPageStart("my feed");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("my feed");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
