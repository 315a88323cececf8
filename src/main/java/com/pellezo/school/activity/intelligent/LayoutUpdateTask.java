/*
 * Runnable posted to the main thread that copies the current AnimationState into layout params. It
 * sets the header's top margin and the content view's equal left and right margins, top margin and
 * height, each rounded to whole pixels.
 */
package com.pellezo.school.activity.intelligent;

import android.view.View;
import android.widget.RelativeLayout;

final class LayoutUpdateTask implements Runnable {
    final IntelligentActivity activity;
    private final View headerView;
    private final AnimationState animation;
    private final View contentView;
    
    LayoutUpdateTask(final IntelligentActivity activity, final View headerView, final AnimationState animation, final View contentView) {
        this.activity = activity;
        this.headerView = headerView;
        this.animation = animation;
        this.contentView = contentView;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        lp.topMargin = Math.round(animation.headerTop);
        // setLayoutParams is called after each edit so the view requests a new layout with the
        // changed values.
        headerView.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        lp.leftMargin = Math.round(animation.sideMargin);
        lp.rightMargin = lp.leftMargin;
        lp.topMargin = Math.round(animation.contentTop);
        lp.height = Math.round(animation.contentHeight);
        this.contentView.setLayoutParams(lp);
    }
}
