/*
 * Clickable span drawn in a fixed blue without underline. Its own onClick does nothing, so
 * FeedDetailNormalView's anonymous subclasses supply the action.
 */
package com.pellezo.school.activity.feed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {

	final FeedDetailNormalView activity;

	public NoLineClickSpan(FeedDetailNormalView activity) {
		this.activity = activity;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.rgb(51, 102, 153));
		ds.setUnderlineText(false);

	}



	@Override
	public void onClick(View widget) {}


}
