/*
 * Feeds a ViewPager an endless loop of banner images and keeps a row of indicator dots in step
 * with the selected page. The pager is told there are Integer.MAX_VALUE pages whenever any banner
 * exists, and each position is reduced modulo the banner count both when building a page and when
 * lighting a dot. Each page is a new ImageView loaded through the universal image loader, tagged
 * with its Banner, and opens the banner's link in BannerWebViewActivity when tapped. The dots only
 * change if this adapter is also set as the pager's page-change listener.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.activity.feed.BannerWebViewActivity;
import com.pellezo.school.model.entity.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{

    private List<Banner> banners;
    private ViewPager viewPager;
    public Context context;
    private LinearLayout dotLayout;
    
    
    
    public BannerPageAdapter(Context context, ViewPager viewPager,
    		List<Banner> aImageDTO, LinearLayout dotLayout) {
        banners = aImageDTO;
        this.context = context;
        this.dotLayout = dotLayout;
        this.viewPager = viewPager;
    }
    
    @Override
    public int getCount() {
    	// Zero banners give zero pages, so instantiateItem and onPageSelected never divide by
    	// zero.
    	return banners.size() > 0 ? Integer.MAX_VALUE : 0;
    }
    public final int getBannerCount() {
        return banners != null ? banners.size() : 0;
    }
    
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a replaced banner list
        // shows at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int index) {
    	// With 3 banners, pager position 7 shows banner 7 % 3 = 1.
    	index %= banners.size();
        final Banner banner = banners.get(index);
        final ImageView imageView = new ImageView(context);
        imageView.setId(R.id.industry_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banner.linkurl)) {
                	BannerWebViewActivity.launch(context, null, banner.linkurl);
                }
            }
        });
        
        imageView.setTag(banner);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.imageurl, imageView, ImageOptions.imageOptions);
        ((ViewPager) container).addView(imageView);
        return imageView;
    }
    @Override
    public void onPageSelected(int index) {
    	// Dot i is lit when it equals the reduced index; every child of the dot layout is cast to
    	// ImageView.
    	index %= banners.size();
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ImageView dotImageView = (ImageView) dotLayout.getChildAt(i);
            if(i == index) {
            	 dotImageView.setImageResource(R.drawable.indicator_tag_edit_point_selected);
            } else {
            	 dotImageView.setImageResource(R.drawable.indicator_tag_edit_point);
            }
        }
    }
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
