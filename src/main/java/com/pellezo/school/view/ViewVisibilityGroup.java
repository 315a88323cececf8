/*
 * Keeps weak references to a group of views and shows at most one of them, setting all others to
 * GONE.
 */
package com.pellezo.school.view;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 视图显示组合器
 * 
 */
public final class ViewVisibilityGroup {

    /**
     * 注册到组中
     * 
     * @param views 需要注册的视图列表，可多个
     */
    public void register(View... views) {
        for (View view : views) {
            if (view != null) {
                // Weak references let the views be collected; cleared entries stay in the list and
                // are skipped by showOnly, and a view registered twice gets two entries.
                this.views.add(new WeakReference<View>(view));
            }
        }
    }

    /**
     * 根据参数为{@code visibleView}的值决定显示哪一个组件
     * 
     * @param visibleView 指定一个组中的视图。若该视图在组中，则显示该视图。若所有组件均不是该视图，则所有组件均不显示
     */
    public void showOnly(View visibleView) {
        for (WeakReference<View> weakReference : views) {
            if (weakReference.get() != null) {
                weakReference.get().setVisibility(weakReference.get() == visibleView ? View.VISIBLE : View.GONE);
            }
        }
    }

    private LinkedList<WeakReference<View>> views = new LinkedList<WeakReference<View>>();

}
