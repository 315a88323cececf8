package com.pellezo.school.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for text inside list rows: a touch on a link or mention opens it, any other touch
 * is left to the row, so the list still gets its item clicks.
 */
public class ListMovementMethod extends LinkMovementMethod {
	private static ListMovementMethod instance;

	/** A copy of the text whose links are drawn without underline. */
	public static CharSequence wrapSpans(CharSequence text) {
		SpannableString spannable = new SpannableString(text);
		for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			int flags = spannable.getSpanFlags(span);
			spannable.removeSpan(span);
			spannable.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void updateDrawState(TextPaint paint) {
					super.updateDrawState(paint);
					paint.setUnderlineText(false);
				}
			}, start, end, flags);
		}
		return spannable;
	}

	/** Makes the text view's links clickable without taking the row's clicks. */
	public static void applyTo(TextView textView) {
		if (instance == null) {
			instance = new ListMovementMethod();
		}
		textView.setMovementMethod(instance);
		// setMovementMethod makes the view focusable and clickable, which would swallow the row's
		// clicks.
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setLongClickable(false);
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		Layout layout = widget.getLayout();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
			if (links.length > 0) {
				if (action == MotionEvent.ACTION_UP) {
					links[0].onClick(widget);
				} else {
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
				}
				return true;
			}
			Selection.removeSelection(buffer);
		}
		return false;
	}
}
