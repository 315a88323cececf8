/*
 * A web page screen whose title and URL come from the launching Intent's "title" and "url" extras.
 */
package com.pellezo.school.activity.feed;

import android.os.Bundle;

import com.pellezo.school.activity.BaseWebViewActivity;

public class NewsWebViewActivity extends BaseWebViewActivity {

	String title;
	String url2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Read before super.onCreate, so the getters already return these extras if the
		// superclass's onCreate asks for them.
		title = getIntent().getStringExtra("title");
		url2 = getIntent().getStringExtra("url"); 
		super.onCreate(savedInstanceState);
	}

	@Override
	public final String getDefaultTitle() {
		return title;
	}

	@Override
	public final String getDefaultUrl() {
		return url2;
	}

}
