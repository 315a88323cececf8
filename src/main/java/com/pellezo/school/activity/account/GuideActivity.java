/*
 * Intro screen with a ViewPager of guide pages plus login and register buttons. One page layout is
 * inflated for each entry in introImages. GuidePagerAdapter serves those pages and also listens
 * for page changes. Both buttons open NewLoginActivity with a fade and then finish this activity,
 * so back from the login screen does not return to the guide.
 */
package com.pellezo.school.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements OnClickListener {

	private ViewPager viewPager;
	private ImageView registerButton; 
	private ImageView loginButton;

	/**
	 * The loop in onCreate inflates one page per entry, so these three entries give three pages.
	 */
	static int[] introImages = new int[] { 
		R.drawable.yd1, R.drawable.yd2,
			R.drawable.yd3
	};

	private GuidePagerAdapter guidePagerAdapter;

	static int[] introTopImages = new int[] {
		R.drawable.ydtop1, R.drawable.ydtop2
	};
	
	static int[] introTitles = new int[] {
		R.drawable.biaoti_1, R.drawable.biaoti_2, R.drawable.biaoti_3
	};

	static int[] introIcons = new int[] {
		R.drawable.icon1, R.drawable.icon2, R.drawable.icon3
	};

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_guide);

		viewPager = (ViewPager) findViewById(R.id.vp_introduction);
		loginButton = (ImageView) findViewById(R.id.act_login_guide_denglu);
		registerButton = (ImageView) findViewById(R.id.act_login_guide_zhuce);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		
		ArrayList<RelativeLayout> viewPagerImages = new ArrayList<RelativeLayout>();

		// one page per intro image
		for (int introImage : introImages) {
			// With a null parent, the root layout params of item_guide are not applied until the
			// pager attaches the view. The InflateParams suppression on onCreate covers this case.
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.item_guide, null);

			viewPagerImages.add(layout);

		}

		guidePagerAdapter = new GuidePagerAdapter(this, viewPagerImages);

		viewPager.setAdapter(guidePagerAdapter);
		// The same adapter object serves the pages and receives swipe events for them.
		viewPager.setOnPageChangeListener(guidePagerAdapter);
	}

	@Override
	public void onClick(View v) {
		// Register and login lead to the same screen.
		if(v == registerButton || v == loginButton){
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// Finishing right after the transition removes the guide from the back stack.
			finish();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The trailing space is part of the page name and must match onPageEnd exactly.
		MobclickAgent.onPageStart("function information ");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("function information ");
		MobclickAgent.onPause(this);
	}
}
