package com.pellezo.school.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.school.R;

/**
 * Wraps a list adapter and adds a footer row showing the paging state: 0 more to load, 1 loading,
 * 2 no more, 3 load failed. While loading is set the footer shows the spinner whatever the state.
 */
public class PagedListAdapter<T extends BaseAdapter> extends HeaderFooterListAdapter<T> {
	private final TextView footerText;
	private final ProgressBar footerProgress;
	private boolean loading;
	private int footerState;

	public PagedListAdapter(ListView listView, T adapter) {
		super(listView, adapter);
		View footer = LayoutInflater.from(listView.getContext()).inflate(R.layout.feed_list_foot, listView, false);
		footerText = (TextView) footer.findViewById(R.id.feed_list_foot_text);
		footerProgress = (ProgressBar) footer.findViewById(R.id.feed_list_foot_progress);
		ListView.FixedViewInfo info = listView.new FixedViewInfo();
		info.view = footer;
		info.isSelectable = false;
		footerViews.add(info);
		updateFooter();
	}

	@Override
	public T getWrappedAdapter() {
		return getAdapter();
	}

	/** Rows of the wrapped adapter, without headers and the footer. */
	public int getDataCount() {
		return getAdapter().getCount();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		updateFooter();
	}

	public void setFooterState(int state) {
		footerState = state;
		updateFooter();
	}

	private void updateFooter() {
		boolean busy = loading || footerState == 1;
		footerProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
		footerText.setText(busy ? R.string.loading_more : footerState == 2 ? R.string.no_load_more
				: footerState == 3 ? R.string.loadfailed : R.string.load_more);
	}
}
