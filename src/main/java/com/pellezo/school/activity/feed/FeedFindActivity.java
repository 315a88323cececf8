/*
 * Hosts the feed search screen. On creation it puts a new FeedFindFragment in the layout's frame
 * and publishes the support fragment manager through a static field that other code can reach.
 */
package com.pellezo.school.activity.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

public class FeedFindActivity extends BaseActivity {
	 public static FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_find);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.act_feed_find_frame_latyou, new FeedFindFragment());
		fragmentTransaction.commit();

	}

	@Override
	protected void onDestroy() {
		// The static field is cleared only if it still holds this activity's manager, so a newer
		// instance's manager is kept.
		if (fragmentManager == getSupportFragmentManager()) {
			fragmentManager = null;
		}
		super.onDestroy();
	}
}
