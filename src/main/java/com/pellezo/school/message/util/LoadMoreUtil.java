/*
 * Manages a footer row on a ListView that shows a load-more prompt, a loading message with a
 * progress bar, or nothing. The constructor inflates the footer, attaches it hidden and keeps the
 * checker. setLoadState then sets which parts show and whether the footer listens for taps. A tap
 * while in LoadMore asks the checker, and only if it agrees does the footer switch to Loading.
 */
package com.pellezo.school.message.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.school.R;

/**
 * 用来处理feed_list_foot的加载更多状态
 */
public class LoadMoreUtil implements View.OnClickListener {

	/**
	 * 标记底部是是否显示
	 */
	private View footerView;

	/**
	 * 标记底部的标记
	 */
	private TextView footerText;

	/**
	 * 标记底部的是否在刷新
	 */
	private View progressBar;

	/**
	 * listview
	 */
	private ListView listView;

	private LayoutInflater inflater;

	/**
	 * 用来检查是否可以加载更多
	 */
	private LoadMoreChecker loadChecker;

	@SuppressLint("InflateParams")
	public LoadMoreUtil(Activity activity, ListView listView,
			LoadMoreChecker loadChecker) {
		// 加载组件等
		inflater = activity.getLayoutInflater();
		// footer
		View view = inflater.inflate(R.layout.feed_list_foot, null);
		footerView = view.findViewById(R.id.feed_list_foot);
		footerText = (TextView) view.findViewById(R.id.feed_list_foot_text);
		progressBar = (ProgressBar) view.findViewById(R.id.feed_list_foot_progress);

		// footer
		this.listView = listView;
		this.listView.addFooterView(view);
		this.listView.setFooterDividersEnabled(false);
		// The footer stays hidden until the caller picks a state through setLoadState.
		footerView.setVisibility(View.GONE);

		this.loadChecker = loadChecker;
	}

	/**
	 * 模拟点击事件
	 */
	public final boolean performFooterClick() {
		// performClick returns false and reaches no code unless a listener is set, which only the
		// LoadMore state does.
		return footerView.performClick();
	}

	@Override
	public void onClick(View v) {
		if (v == footerView) {
			// 检查用户是否可以加载跟多数据
			if (loadChecker.canLoadMore()) {
				setLoadState(LoadState.Loading);
			}
		}
	}

	/**
	 * 设置listview footer的加载状态
	 */
	public final void setLoadState(LoadState loadState) {
		switch (loadState) {
		case Hide:
			footerView.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
			break;
		case Loading:
			footerView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(R.string.loading_more);
			// Removing the listener keeps repeated taps from starting another load while one is
			// running.
			footerView.setOnClickListener(null);
			break;
		case LoadMore:
			footerView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(R.string.load_more);
			// LoadMore is the only state that makes this object the footer's click listener.
			footerView.setOnClickListener(this);
			break;
		case NoMore:
			footerView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(R.string.no_load_more);
			footerView.setOnClickListener(null);
			break;
		default:
			break;
		}
	}
}
