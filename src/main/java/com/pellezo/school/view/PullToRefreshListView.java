/*
 * Extends ListView with a pull-down-to-refresh header, which is inflated and added as a
 * non-selectable first row and kept hidden above the top by a negative top padding of
 * pullThreshold. Touch moves made while the list is at its top drive a state machine. It steps
 * from DONE to PULL_DOWN_REFRESH to RELEASE_REFRESH, and the header padding follows one third of
 * the drag distance. updateHeaderState redraws the arrow, spinner and tip text for each state, and
 * lifting the finger in the release state switches to REFRESHING and calls the listener's
 * onRefresh. Only finishRefresh leaves REFRESHING, and scroll events are received by the list
 * itself and forwarded to any listener set through setOnScrollListener.
 */
package com.pellezo.school.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ScreenMetrics;

/**
 * 二次开发加强类 下啦刷新控件
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private int extraCount = 0;

	/**
	 * Y of the last counted movement and of the press that started tracking; all pull distances
	 * are measured from touchDownY, and touchTracked says whether it is valid for the current
	 * gesture.
	 */
	private int lastTouchY;
	private int touchDownY;
	private boolean touchTracked;

	int dragStart = 0;

	int dragEnd = 0;

	private static final int DONE = 3;

	private Boolean boxedFlag = false;

	Boolean refreshed = false;
	// 标识下啦刷新
	public static final int PULL_DOWN_REFRESH = 1;
	// 标识松开刷新
	public static final int RELEASE_REFRESH = 0;
	// 标识正在刷新
	private static final int REFRESHING = 2;
	// 标识正在加载
	private static final int LOADING = 4;

	/**
	 * Current step of the header; while it is REFRESHING or LOADING the touch handler changes
	 * neither the state nor the padding.
	 */
	private int refreshState;

	private Interpolator interpolator = new DecelerateInterpolator();

	private boolean isReleaseState; // 是否释放状态

	private LayoutInflater inflater;
	/**
	 * Pull distance in pixels, set from 50 dp in initView; it is both the header's hidden offset
	 * and the drag needed to reach the release step.
	 */
	private int pullThreshold;
	/**
	 * True only while a refresh listener is set; when false, onTouchEvent skips all pull handling
	 * and acts as a plain ListView.
	 */
	private boolean refreshEnabled;
	/**
	 * Listener supplied by the caller; the list registers itself with the superclass and forwards
	 * each scroll callback here.
	 */
	private AbsListView.OnScrollListener userScrollListener;
	/**
	 * First visible row from the latest onScroll; 0 means the header row is at the top, which is
	 * when a pull may begin.
	 */
	private int firstVisibleItem;
	private PullToRefreshListener refreshListener;
	private View headerView;

	private int firstItemTop;
	private int headerWidth;
	ImageView arrowImage;
	private TextView tipText;

	private Context context;

	private ProgressBar progressBar;
	/**
	 * Summed absolute X and Y travel since ACTION_DOWN, used by onInterceptTouchEvent to tell
	 * horizontal from vertical gestures.
	 */
	private float totalDx;
	private float totalDy;
	private float lastX;
	private float lastY;

	// 记录最近滑动的位置
	private int lastMoveY = 0;
	// 标记是否是第一次移动
	private boolean firstMove = true;
	// 接收滑动方向消息
	private Handler refreshHandler;

	public PullToRefreshListView(final Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Simple initialization routine.
	 */
	private void initView(Context context) {
		this.context = context;
		this.setCacheColorHint(context.getResources().getColor(R.color.alpha));
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.iv_pull_dir);

		progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.setImageResource(R.drawable.xialashuangxin_);

		tipText = (TextView) headerView.findViewById(R.id.tv_tip);
		// A top padding of -pullThreshold moves the header up out of view, and a pull reduces that
		// offset.
		pullThreshold = (int) ScreenMetrics.dipToPx(getContext(), 50);
		headerWidth = headerView.getMeasuredWidth();
		headerView.setPadding(0, -1 * pullThreshold, 0, 0);
		headerView.invalidate();

		// Added with no data and not selectable, so it becomes row 0 and is never clickable as an
		// item.
		addHeaderView(headerView, null, false);
		// Calls the superclass directly because the overridden setOnScrollListener only stores a
		// caller's listener; without this, firstVisibleItem would never update.
		super.setOnScrollListener(this);

		// 初始化加载完成；
		refreshState = DONE;
		// 默认不支持下啦刷新
		refreshEnabled = false;
	}

	/**
	 * Records how far the list is scrolled so onTouchEvent knows whether a pull can start, then
	 * passes the event to the caller's listener.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		View child = getChildAt(0);

		if (child != null) {
			firstItemTop = child.getTop();
		} else {
			firstItemTop = 0;
		}

		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	/**
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
	 *      int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (refreshEnabled) {

			int act = ev.getAction();
			switch (act) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only if the list is at its top and this gesture has not already
				// set an origin; otherwise a later move sets it once the top is reached.
				if (firstVisibleItem == 0 && !touchTracked) {
					touchTracked = true;
					// 获取第一次按下的位置
					touchDownY = (int) ev.getY();
					lastTouchY = touchDownY;
				}

				break;

			case MotionEvent.ACTION_MOVE:
				int nowY = (int) ev.getY();

				// 第一次移动记下当前位置
				if (firstMove) {
					lastMoveY = nowY;
					firstMove = false;
				} else { // 与上次移动位置相比较，记录方向
					// Direction messages go out only when a handler is present: a drop of more
					// than 20 px since lastMoveY sends PULL_DOWN_REFRESH, a rise of more than 100
					// px sends RELEASE_REFRESH, and either one resets the reference point.
					if (refreshHandler != null) {
						if (nowY - lastMoveY > 20) { // 如果差值大于20，方向向下，发消息
							refreshHandler.sendEmptyMessage(PULL_DOWN_REFRESH);

							lastTouchY = nowY;
							lastMoveY = nowY;
							firstMove = true;
						} else if (nowY - lastMoveY < -100) { // 如果差值小于-100，方向向上，发消息
							refreshHandler
									.sendEmptyMessage(RELEASE_REFRESH);

							lastTouchY = nowY;
							lastMoveY = nowY;
							// 标记重新判断方向
							firstMove = true;
						}
					}
				}

				// 列表在顶部时开始记录按下位置
				if (!touchTracked && firstVisibleItem == 0) {
					// Covers gestures that began below the top: the pull origin becomes the first
					// move seen after the list reaches row 0.
					Logger.verbose("Record postion when move");
					touchTracked = true;
					touchDownY = (int) ev.getY();
				}

				/**
				 * Adjust padding
				 */
				if (refreshState != REFRESHING && touchTracked
						&& refreshState != LOADING) {

					/**
					 * if release pulldown.
					 */
					if (refreshState == RELEASE_REFRESH) {
						// setSelection(0) pins the header row at the top while pulling; the blocks
						// below run in order, so one move can change state and then apply that new
						// state's padding.
						setSelection(0);
						// The pull-down is below the threshold, back to the
						// pull-down state
						if (((nowY - touchDownY) / 3 < pullThreshold)
								&& (nowY - touchDownY > 0)) {
							refreshState = PULL_DOWN_REFRESH;
							updateHeaderState();
							Logger.verbose("From release isUpdate to pull down refresh");
						}
						// The pull-down release back to normal state
						else if (nowY - touchDownY <= 0) {
							refreshState = DONE;
							updateHeaderState();
							Logger.verbose("From release isUpdate to done state");
						}
					}

					/**
					 * If show pull down refresh.
					 * 
					 * <p>Changed to release state if pull down reaches
					 * pullThreshold, or back to done.
					 */
					if (refreshState == PULL_DOWN_REFRESH) {
						setSelection(0);
						// With pullThreshold at 100 px, a finger 360 px below touchDownY gives
						// 360/3 = 120, which reaches the release step; at 240 px, 80 stays in
						// pull-down with padding -100 + 80 = -20.
						if (((nowY - touchDownY) / 3) >= pullThreshold) {
							refreshState = RELEASE_REFRESH;
							// Marks that the release step was reached; updateHeaderState clears it
							// when returning to pull-down, and ACTION_UP clears it too.
							isReleaseState = true;
							updateHeaderState();
							Logger.verbose("From done or pull refresh to release refresh");
						}
						// Pull down to return to normal
						else if (nowY - touchDownY <= 0) {
							refreshState = DONE;
							updateHeaderState();
							Logger.verbose("From done or pull refresh to done state");
						}
					}

					/**
					 * Toggle from done to pull down state if user pulls down.
					 */
					if (refreshState == DONE
							&& (nowY - touchDownY) > 0) {
						// Any downward distance from DONE starts pull-down, so even a small pull
						// begins revealing the header.
						refreshState = PULL_DOWN_REFRESH;

						updateHeaderState();
					}

					// Adjust the padding according the pull down distance
					// 释放状态，下啦进度
					if (refreshState == PULL_DOWN_REFRESH) {
						// The top padding grows from -pullThreshold toward 0 as the drag
						// lengthens, revealing the header gradually.
						headerView.setPadding(
								0,
								-1
										* pullThreshold
										+ (nowY - touchDownY) / 3,
								0, 0);
					}

					// In release state,turn to refresh
					if (refreshState == RELEASE_REFRESH) {
						// Past the threshold the padding turns positive, for example 120 - 100 =
						// 20 px, so the header drops below the list top.
						headerView
								.setPadding(
										0,
										(nowY - touchDownY) / 3
												- pullThreshold, 0, 0);
					}

					// Pull down reached the threshold
					if ((nowY - touchDownY) / 3 >= pullThreshold
							&& (nowY - touchDownY) > 0) {
						refreshProgressLayout();
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting below the threshold cancels to DONE and hides the header; lifting beyond
				// it enters REFRESHING and calls the listener once.
				if (refreshState != REFRESHING && refreshState != LOADING) {
					if (refreshState == PULL_DOWN_REFRESH) {
						refreshState = DONE;
						// 取消下啦刷新
						updateHeaderState();
					}

					if (refreshState == RELEASE_REFRESH) {
						refreshState = REFRESHING;
						updateHeaderState();
						notifyRefresh(false);
					}
				}

				// Tracking resets on every up or cancel, so the next gesture measures from a fresh
				// press.
				touchTracked = false;
				isReleaseState = false;
				firstMove = true;
				break;
			}
		}
		// The event always reaches ListView as well, so normal scrolling and item clicks keep
		// working during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * Mark reflushed anyway.
	 * 
	 * @param state
	 *            Reflushed state
	 */
	public final void markRefreshed(boolean state) {
		refreshed = true;
	}

	/**
	 * Header view states refresh according the current step.
	 */
	@SuppressLint("NewApi")
	private void updateHeaderState() {
		switch (refreshState) {
		case RELEASE_REFRESH:
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			tipText.setText(R.string.release_refresh);

			// The arrow's tag records that the flip was started, which stops each move in the
			// release step from restarting the 180° rotation; fillAfter keeps the arrow flipped
			// once it ends.
			if (arrowImage.getTag() == null
					|| !((Boolean) arrowImage.getTag())) {
				// 反向旋转
				RotateAnimation animation = new RotateAnimation(0, 180,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(200);
				animation.setFillAfter(true);
				animation
						.setAnimationListener(new HeaderAnimationListener(this));
				arrowImage.setTag(true);
				arrowImage.startAnimation(animation);
			}

			break;

		case PULL_DOWN_REFRESH:
			if (isReleaseState) {
				isReleaseState = false;
			}
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			tipText.setText(R.string.pull_refresh);
			break;

		case REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			// Padding 0 shows the whole header while the refresh runs, and it stays until
			// finishRefresh moves to DONE.
			headerView.setPadding(0, 0, 0, 0);
			tipText.setText(R.string.loading_refresh);
			refreshProgressLayout();
			break;

		case DONE:
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			// Hides the header again and drops the flipped arrow by clearing its animation.
			headerView.setPadding(0, -1 * pullThreshold, 0, 0);
			arrowImage.clearAnimation();
			tipText.setText("");
			break;

		case LOADING:
			break;
		}

		headerView.invalidate();
	}

	/**
	 * Set the pull down listener.
	 */
	public final void setRefreshListener(PullToRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Passing null disables pulling.
		this.refreshEnabled = null != refreshListener;
	}

	/**
	 * startRefresh refresh.
	 */
	public final void startRefresh() {
		// Does nothing unless a listener is set; otherwise it shows the header in its refreshing
		// look and calls onRefresh as if the user had pulled.
		if (refreshEnabled) {
			headerView.setPadding(0, 0, 0, 0);
			refreshState = REFRESHING;
			updateHeaderState();
			notifyRefresh(true);
		}
	}

	/**
	 * Show done(refresh is over).
	 */
	public final void finishRefresh() {
		// Call this when loading ends; until then the header stays visible and pull gestures are
		// ignored.
		refreshState = DONE;
		updateHeaderState();
	}

	private void notifyRefresh(boolean manuualRefresh) {
		if (refreshListener != null)
			refreshListener.onRefresh(this);
	}

	/** ListView part. */

	/**
	 * Set the adapter of the list.
	 */
	public final void setBaseAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Set the listener to listent the list scroll event.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		// Stores the caller's listener rather than replacing the list's own registration, and
		// onScroll and onScrollStateChanged forward to it.
		this.userScrollListener = onScrollListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}
		// Moves of (30, 10) and then (20, 15) sum to 50 horizontal against 25 vertical, so false
		// is returned and child views keep the horizontal swipe.
		case MotionEvent.ACTION_MOVE: {
			float curX = ev.getX();
			float curY = ev.getY();
			totalDx += Math.abs(curX - lastX);
			totalDy += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;

			// 横向滑动不拦截
			if (totalDx > totalDy) {
				return false;
			}
		}
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Setting the same params again requests a new layout of the spinner.
	 */
	private void refreshProgressLayout() {
		ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
		progressBar.setLayoutParams(layoutParams);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Any exception thrown by the superclass while detaching is caught and printed instead of
		// reaching the caller.
		try {
			super.onDetachedFromWindow();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
