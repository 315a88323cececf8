package com.pellezo.school.view;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Adapter which wraps a {@link BaseAdapter} and provides header and footer
 * views.
 * 
 * @param <E> the type of the wrapped adapter
 */
public class HeaderFooterListAdapter<E extends BaseAdapter> extends
        HeaderViewListAdapter {
    /**
     * These are the same list objects given to super, so adding to them changes what super shows.
     */
    protected final ArrayList<ListView.FixedViewInfo> headerViews;
    protected final ArrayList<ListView.FixedViewInfo> footerViews;

    protected final ListView listView;
    private final E wrappedAdapter;

    @Override
    public ListAdapter getWrappedAdapter() {

        return wrappedAdapter;
    }

    /**
     * Instantiate new adapter.
     * 
     * @param listView the ListView used to create header view infos.
     * @param adapter the wrapped adapter.
     */
    public HeaderFooterListAdapter(ListView listView, E adapter) {
        // Starts with no headers or footers.
        this(new ArrayList<ListView.FixedViewInfo>(), new ArrayList<ListView.FixedViewInfo>(),
                listView, adapter);
    }

    /**
     * Instantiate new adapter.
     * 
     * @param headerViewInfos list of headers.
     * @param footerViewInfos list of footers.
     * @param listView the ListView used to create header view infos.
     * @param adapter the wrapped adapter.
     */
    private HeaderFooterListAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos,
            ArrayList<ListView.FixedViewInfo> footerViewInfos, ListView listView,
            E adapter) {
        super(headerViewInfos, footerViewInfos, adapter);
        headerViews = headerViewInfos;
        footerViews = footerViewInfos;
        this.listView = listView;
        wrappedAdapter = adapter;
    }

    public final HeaderFooterListAdapter<E> addHeaderView(View view,
            Object data, boolean isSelectable) {
        // FixedViewInfo is an inner class of ListView, so it needs a ListView instance. The info
        // is added straight to the shared list and no change notification is sent.
        ListView.FixedViewInfo info = listView.new FixedViewInfo();
        info.view = view;
        info.data = data;
        info.isSelectable = isSelectable;
        headerViews.add(info);

        return this;

    }

    public boolean removeHeader(View v) {
        // Notifies the wrapped adapter only when something was removed, so observers refresh.
        final boolean res = super.removeHeader(v);
        if (res) {
            wrappedAdapter.notifyDataSetChanged();
        }

        return res;
    }

    public final boolean removeHeaderView(View v) {
        // Removes the header without sending a change notification.
        return super.removeHeader(v);
    }

    public boolean removeFooter(View v) {
        final boolean res = super.removeFooter(v);
        if (res) {
            wrappedAdapter.notifyDataSetChanged();
        }

        return res;
    }

    public final E getAdapter() {
        return wrappedAdapter;
    }

    @Override
    public boolean isEmpty() {
        // Counts only the wrapped adapter, so the list is empty even when headers or footers
        // exist.
        return wrappedAdapter.isEmpty();
    }

}
