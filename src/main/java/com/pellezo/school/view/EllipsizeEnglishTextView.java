/*
 * A TextView that, during layout, shortens a single-line, end-ellipsized, all-ASCII text that is
 * too wide, two characters at a time, until the text plus "..." fits the padded measured width,
 * then sets that shorter text. In every other case it goes straight to TextView's layout.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 提供省略显示英文字符串, 且可以在省略后显示点点点
 */
public class EllipsizeEnglishTextView extends TextView {

	private String asciiPattern = "\\p{ASCII}+";
	
	public EllipsizeEnglishTextView(Context context) {
		super(context);
	}

	public EllipsizeEnglishTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeEnglishTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		String original_text = getText().toString();
		
		// Trimming runs only when all four checks fail. The pattern needs at least one character,
		// so empty text also skips trimming.
		if (getEllipsize() != TextUtils.TruncateAt.END
				
				|| getLineCount() != 1
				
				|| fitsInWidth(original_text)
				
				|| !original_text.matches(asciiPattern)
		) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		String mutableText = original_text;
		for (;;) {
			if (fitsInWidth(mutableText + "...")) {
				super.onLayout(changed, l, t, r, b);
				return;
			}
			if (mutableText.length() < 2) {
				break;
			}
			// Example: "ABCDEFG" is tried as "ABCDE...", then "ABC...", then "A..."; if none fits,
			// the length check stops the loop and the text is left as it was.
			mutableText = mutableText.substring(0, mutableText.length() - 2);
			if (fitsInWidth(mutableText + "...")) {

				// setText asks for another layout pass, and because the new text fits, the
				// fitsInWidth check sends that pass straight to TextView's layout.
				setText(mutableText + "...");
				break;
			}
		}
		
		super.onLayout(changed, l, t, r, b);
	}

	private boolean fitsInWidth(String text) {
		// Depends on getMeasuredWidth, so it gives a meaningful answer only after the view has
		// been measured, as it has by the time onLayout runs.
		float maxWidth = getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
		float preft = getPaint().measureText(text);	
		if (maxWidth >= preft){
			return true;
		}
		else{
			return false;
		}
	}
	
}
