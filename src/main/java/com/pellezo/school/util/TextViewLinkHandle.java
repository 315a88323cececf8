package com.pellezo.school.util;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

/** Makes the web addresses in a message's text open on a tap. */
public final class TextViewLinkHandle {

	public void handle(Context context, TextView textView) {
		Linkify.addLinks(textView, Linkify.WEB_URLS);
	}
}
