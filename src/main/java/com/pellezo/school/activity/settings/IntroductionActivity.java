/*
 * Pages through the three introduction images in a ViewPager, one image per page; the left button
 * closes the screen.
 */
package com.pellezo.school.activity.settings;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

/**
 * @category 功能介绍：与引导页相同的三张图，可左右翻
 */
public class IntroductionActivity extends BaseActivity {
	/**
	 * Page order follows this array; its length sets the page count.
	 */
	static final int[] pages = { R.drawable.yd1, R.drawable.yd2, R.drawable.yd3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_introduction);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ViewPager) findViewById(R.id.vp_introduction)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Always 3, the length of pages.
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so a page matches only
				// its own view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is made for every page the pager asks for; old ones are not
				// reused.
				ImageView page = new ImageView(IntroductionActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_CENTER);
				page.setImageResource(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem added, since that view was returned
				// as the page object.
				container.removeView((View) object);
			}
		});
	}
}
