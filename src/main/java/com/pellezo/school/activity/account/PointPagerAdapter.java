/*
 * Drives the swipeable pages of CompleteNameActivity and keeps the dot row in llPageDir in step
 * with them. Prebuilt page layouts are added to and removed from the pager on demand, each view
 * serving as its own page key. onPageSelected marks the dot whose index equals the selected page.
 */
package com.pellezo.school.activity.account;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellezo.school.R;

import java.util.ArrayList;

/**
 supports:点页面的适配器
 */
final class PointPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    final CompleteNameActivity activity;
    /**
     * Shared with the caller, not copied; getCount follows its size.
     */
    private ArrayList<LinearLayout> pages = null;

    public PointPagerAdapter(CompleteNameActivity completeNameActivity, ArrayList pages) {
        this.activity = completeNameActivity;
        this.pages = pages;
    }

    /**
     * @param container
     * @param position
     * @param object    实现该函数工作是立即删除指定标识的数据
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets instantiateItem add the same layout again later.
        container.removeView(this.pages.get(position));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    /**
     * @param container
     * @param position  实现PagerAdapter抽象类，根据postion位置显示滑动哪个页面
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Each page fills the pager. The view itself is returned as the page key.
        container.addView((View) this.pages.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pages.get(position);
    }

    /**
     * @param pageView
     * @param object   判断两个页面不相等，返回false
     */
    @Override
    public final boolean isViewFromObject(View pageView, Object object) {
        boolean same = false;
        if (pageView == object) {
            same = true;
        }
        return same;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Every child of llPageDir must be an ImageView, since each is cast. With three dots and
        // position 1, dot 1 gets the selected image and dots 0 and 2 the plain one. A position
        // past the last dot leaves all dots plain.
        for (int i = 0; i < activity.llPageDir.getChildCount(); i++) {
            ImageView dot = (ImageView) activity.llPageDir.getChildAt(i);
            if (i == position)
                dot.setImageResource(R.drawable.indicator_tag_edit_point_selected);
            else
                dot.setImageResource(R.drawable.indicator_tag_edit_point);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
