/*
 * Holds the views of one say-hello list row, with the adapter that owns it. Its one constructor is
 * private, so code outside the class builds it through the constructor that takes a byte.
 */
package com.pellezo.school.activity.intelligent;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class SayHelloHolder {
	public ImageView avatarView;

	public TextView timeView;

	public TextView companyView;

	public TextView titleView;
	public TextView nameView;
	public CheckBox checkBox;
	final IntelligentActivity.SayHelloAdapter adapter;

	private SayHelloHolder(IntelligentActivity.SayHelloAdapter sayHelloAdapter) {
		adapter = sayHelloAdapter;
	}

	// Package-visible entry point for the adapter; the byte argument is not used.
	SayHelloHolder(IntelligentActivity.SayHelloAdapter sayHelloAdapter, byte marker) {
		this(sayHelloAdapter);
	}
}
