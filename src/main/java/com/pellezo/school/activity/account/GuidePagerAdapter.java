/*
 * Backs the intro ViewPager in GuideActivity with a fixed list of prebuilt page layouts.
 * instantiateItem fills a page's four image views from GuideActivity's static resource arrays and
 * adds it to the pager; destroyItem removes it and clears the same four images so their bitmaps
 * can be freed while off screen. Each page view is also its page key, and isViewFromObject
 * compares them by identity. The page-change callbacks are empty.
 */
package com.pellezo.school.activity.account;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellezo.school.R;

import java.util.ArrayList;

/**
 supports:介绍子页面的适配器
 */
final class GuidePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
{
    final GuideActivity activity;
    /**
     * Shared with the caller rather than copied; the page count follows its size.
     */
    private ArrayList<RelativeLayout> pages = null;

    public GuidePagerAdapter(GuideActivity guideActivity, ArrayList pages)
    {
        this.activity = guideActivity;
        this.pages = pages;
    }

    /**
     * @param container 释放图片相关的内存
     * @param position
     * @param object
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        // Page views are reused across create and destroy cycles, so each must be detached here
        // before the pager can add it again.
        View page = pages.get(position);
        container.removeView(page);
        ((ImageView)page.findViewById(R.id.iv_introdction)).setImageBitmap(null);
        ((ImageView)page.findViewById(R.id.ydtitle)).setImageBitmap(null);
        ((ImageView)page.findViewById(R.id.biaoti)).setImageBitmap(null);
        ((ImageView)page.findViewById(R.id.dir)).setImageBitmap(null);
    }

    /**
     * @return 返回相关的页面数量
     */
    @Override
    public final int getCount()
    {
        // One page per prebuilt layout; the resource arrays are indexed with these same positions.
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        // introImages, introTitles and introIcons must each have at least getCount() entries;
        // introTopImages may be shorter.
        View page = pages.get(position);
        ((ImageView)page.findViewById(R.id.iv_introdction)).setImageResource(GuideActivity.introImages[position]);
        ImageView titleImage = (ImageView)page.findViewById(R.id.ydtitle);
        // Pages past the end of introTopImages hide the title image instead of reading out of range.
        if (position < GuideActivity.introTopImages.length)
        {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageResource(GuideActivity.introTopImages[position]);
        }
        else
        {
            titleImage.setImageBitmap(null);
            titleImage.setVisibility(View.GONE);
        }
        ((ImageView)page.findViewById(R.id.biaoti)).setImageResource(GuideActivity.introTitles[position]);
        ((ImageView)page.findViewById(R.id.dir)).setImageResource(GuideActivity.introIcons[position]);
        // Returning the view itself lets isViewFromObject match it by identity.
        container.addView((View)this.pages.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        boolean same = false;
        if (view == object)
            same = true;
        return same;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }
}
