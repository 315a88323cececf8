/*
 * Turns an Html image source, given as a decimal drawable resource id, into that drawable bounded
 * to its own intrinsic size.
 */
package com.pellezo.school.util;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.pellezo.school.JwApplication;

final class DrawableImageGetter implements Html.ImageGetter {

	@Override
	public final Drawable getDrawable(String source) {
		// A source that is not a decimal integer throws NumberFormatException.
		int id = Integer.parseInt(source);
		Drawable d = JwApplication.getInstance().getResources().getDrawable(id);  
	    d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());  
	    return d;  
	}
}
