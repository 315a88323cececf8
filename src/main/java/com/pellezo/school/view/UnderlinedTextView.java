/*
 * Wraps a single-line TextView with a 1px line drawn directly below it, styled from XML attributes
 * read by position from StyleableIds.stepIds. The view watches its own text, so the line shows
 * only while the text is empty and is removed from layout once text appears. setText and
 * getTextView give callers access to the inner view, and any text change through them updates the
 * line.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.StyleableIds;
import com.pellezo.school.util.ScreenMetrics;

public class UnderlinedTextView extends RelativeLayout implements TextWatcher {
    private TextView textView;
    private View underlineView;

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UnderlinedTextView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Id 1 is only needed as the target of the BELOW rule on the underline, within this
        // layout.
        textView.setId(1);
        textView.setSingleLine(true);
        // The watcher is registered before any text is set, so the initial text set below already
        // updates the underline.
        textView.addTextChangedListener(this);
        addView(textView, textParams);
        underlineView = new View(context);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.BELOW, 1);
        underlineView.setBackgroundColor(context.getResources().getColor(R.color.font_gray_a4a5aa));

        addView(underlineView, layoutParams);
        if (attrs != null) {
            // Attributes are read by index, so indices 0 to 8 must follow the order of
            // StyleableIds.stepIds.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.stepIds, 0, 0);
            // Index mapping: 0 text color, 1 text size in sp (default 14), 2 hint color, 3 hint
            // string, 4 text string, 5 centered gravity (default true), 6 max length, 7 underline
            // top margin in dp, 8 underline color.
            int color = typedArray.getColor(0, getResources().getColor(R.color.black));
            int hintColor = typedArray.getColor(2, getResources().getColor(R.color.font_gray_a4a5aa));
            int backColor = typedArray.getColor(8, getResources().getColor(R.color.font_gray_a4a5aa));
            int hint = typedArray.getResourceId(3, R.string.empty_string);
            float textSize = typedArray.getFloat(1, 14);
            boolean layoutSet = typedArray.getBoolean(5, true);
            int maxLength = typedArray.getInt(6, 0);
            int backHeight = typedArray.getInt(7, 0);
            int textid = typedArray.getResourceId(4, R.string.empty_string);

            if (layoutSet) {
                textView.setGravity(Gravity.CENTER);
            }

            textView.setHint(hint);
            // A max length of 0 means no length filter is installed.
            if (maxLength != 0) {
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                textView.setFilters(filters);
            }
            textView.setTextColor(color);
            textView.setHintTextColor(hintColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // This goes through the watcher, so a non-empty text resource hides the underline
            // right away.
            textView.setText(textid);
            underlineView.setBackgroundColor(backColor);
            // A margin value of 0 keeps the underline flush under the text. Any other value is dp
            // converted to pixels.
            if (backHeight != 0) {
                RelativeLayout.LayoutParams backLayoutparam = (RelativeLayout.LayoutParams) underlineView.getLayoutParams();
                backLayoutparam.topMargin = (int) ScreenMetrics.dipToPx(context, backHeight);
                underlineView.setLayoutParams(backLayoutparam);
            }
            // The TypedArray must be recycled after use, and all values are read before this
            // point.
            typedArray.recycle();
        }
    }

    public final void setText(String text) {
        textView.setText(text);
    }

    public final TextView getTextView() {
        return textView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Only this callback acts, and it checks the final text rather than the edit range.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(textView.getText())) {
            underlineView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the line's row also leaves the layout while text is
            // present.
            underlineView.setVisibility(View.GONE);
        }
    }
}
