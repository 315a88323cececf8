/*
 * Draws a web link as a fixed-size image inside text and opens that link when clicked. The
 * constructor sizes the normal and pressed drawables to the same bounds. getDrawable picks one of
 * them by the flag set through setSelected. draw aligns that drawable to the bottom of the line.
 * onClick lowercases the URL scheme before starting an activity for it.
 */
package com.pellezo.school.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.pellezo.school.R;

public class LinkImageSpan extends ImageSpan {

	Drawable normalDrawable;
	Drawable pressedDrawable;
	String url;
	boolean selected;

	public LinkImageSpan(Context context, String url, int start, int end) {
		super(context, R.drawable.weblink_normal);
		normalDrawable = context.getResources().getDrawable(
				R.drawable.weblink_normal);
		pressedDrawable = context.getResources().getDrawable(
				R.drawable.weblink_press);

		// 75 by 21 dp, converted to pixels for this screen, so both states occupy the same box.
		int width = ScreenMetrics.getInstance(context).dp2px(75.0F);
		int height = ScreenMetrics.getInstance(context).dp2px(21.0F);

		normalDrawable.setBounds(0, 0, width, height);
		pressedDrawable.setBounds(0, 0, width, height);
		this.url = url;
	}

	public void onClick(final TextView widget) {
		if(UiUtil.isFastDoubleClick())
			return;		

		// 将开头的协议名统一为小写
		try {
			url = url.replaceAll("^[Hh][Tt][Tt][Pp]", "http");
			url = url.replaceAll("^[Hh][Tt][Tt][Pp][Ss]","https");
			url = url.replaceAll("^[Ff][Tt][Pp]","ftp");
			// The activity is started from the widget's context, which may not be an Activity, so
			// the intent carries FLAG_ACTIVITY_NEW_TASK.
			Intent i = new Intent("jwschool.action.view.Web", Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			widget.getContext().startActivity(i);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public Drawable getDrawable() {
		return selected ? pressedDrawable : normalDrawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		paint.setAntiAlias(true);
		Drawable b = getDrawable();
		canvas.save();

		// Shifts the drawable so its bottom meets the line bottom; with bottom 60 and bounds
		// bottom 42, transY is 18. Under baseline alignment it rises by the font descent, e.g. to
		// 13 for a descent of 5.
		int transY = bottom - b.getBounds().bottom;
		if (mVerticalAlignment == ALIGN_BASELINE) {
			transY -= paint.getFontMetricsInt().descent;
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
}
