/*
 * Holds view references for one chat list row, so code that fills a row can reuse them instead of
 * looking views up again. Blank lines group the fields into sets of related views.
 */
package com.pellezo.school.activity.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * UI展示 
 * 
 * 
 */
public final class ChatViewHolder {
	
	/**
	 * Every field starts as null and is assigned by the code that builds the row; nothing in this
	 * class assigns or checks them, so users must handle a field left null.
	 */
	public RelativeLayout overlayLayout;
	public RelativeLayout footerLayout;
	public TextView countText;
	
	
	public TextView hintText;
	public ImageView iconImage;

	
	public RelativeLayout sendLayout;
	public ImageView checkImage;

	
	public ImageView mainImage;
	public ImageView borderImage;
	public ImageView cornerImage;
	public ImageView playImage;
	public ImageView thumbImage;
	public TextView contentText;
	public TextView durationText;
	public TextView sendTimeText;

	
	public RelativeLayout imageLayout;
	public ImageView statusImage;
	public TextView errorText;
	public ProgressBar loadingBar;

	
	public RelativeLayout shareLayout;
	public RelativeLayout retryLayout;
	public ProgressBar uploadBar;

	
	public RelativeLayout textLayout;
	public RelativeLayout voiceLayout;
	public RelativeLayout fileLayout;

	
	public RelativeLayout bubbleLayout;
	public TextView detailText;
	public TextView statusText;
	public TextView subtitleText;
	public RelativeLayout contentLayout;
	public RelativeLayout actionLayout;
	public RelativeLayout deleteLayout;

	
	public TextView titleText;
	public TextView dateText;
	public TextView tipText;

	
	public RelativeLayout headerLayout;
	public RelativeLayout progressLayout;
	public ImageView photoImage;
	public RelativeLayout emptyLayout;

	
	public RelativeLayout receiveLayout;
	public ImageView avatarImage;
	public TextView nameText;

}
