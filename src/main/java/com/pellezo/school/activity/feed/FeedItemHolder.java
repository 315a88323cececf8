/*
 * Base list-item binder for feeds. newView stores the inflater, has the subclass create the root
 * view and then bind its children. bindData passes only non-null Feed data on to bindFeed and
 * ignores everything else.
 */
package com.pellezo.school.activity.feed;

import android.view.LayoutInflater;
import android.view.View;

import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.view.ListItemBinder;

public abstract class FeedItemHolder implements ListItemBinder {

    LayoutInflater inflater;

    @Override
    public View newView(LayoutInflater inflater) {
        this.inflater = inflater;
        View view = createView(inflater);
        // bindViews runs right after createView, so subclasses can look up child views from the
        // fresh root.
        bindViews(view);
        return view;
    }

    @Override
    public void bindData(Object data, int position) {
        if(data == null)
            return;

        if(data instanceof Feed) {
            bindFeed((Feed) data);
        }
    }

    /**
     * Separators are never drawn, and the method is final so subclasses cannot change that.
     */
    @Override
    public final void updateSeparator(View v, boolean shown) {
    }

    public abstract View createView(LayoutInflater layoutInflater);
    public abstract void bindViews(View view);
    public abstract void bindFeed(Feed feed);

}
