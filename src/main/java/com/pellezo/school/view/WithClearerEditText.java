/*
 * Compound text field: inflates a layout holding an EditText, a clear icon and a progress bar, and
 * configures the field from styled attributes. As its own TextWatcher it shows the clear icon only
 * while the field is focused and non-empty, hides it when the text empties, and passes each edited
 * text to an optional OnTextEditedListener. Tapping the icon empties the field.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pellezo.school.R;
import com.pellezo.school.StyleableIds;

public class WithClearerEditText extends RelativeLayout implements TextWatcher{
	
	EditText editText;
	private ImageView clearButton;
	
	private RelativeLayout container;
	private ProgressBar loadingBar;
	
	private float textSize;
	private boolean passwordMode;
	private boolean numberMode;//数字键盘输入模式
	private boolean hintEnabled;
	private boolean emailMode;
	private boolean centered;//hint是否居中显示
	private OnTextEditedListener textChangeListener;

	public WithClearerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.et_withclearer, null);
		container = (RelativeLayout) view.findViewById(R.id.layout);
		editText = (EditText) view.findViewById(R.id.et);
		clearButton = (ImageView) view.findViewById(R.id.iv);
		loadingBar = (ProgressBar) view.findViewById(R.id.bar_loading);
		this.addView(view);
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(new ClearerFocusListener(this));
		// Hides the icon before clearing; the clearing also reaches onTextChanged with empty text,
		// which hides it again.
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideClearButton();
				editText.setText("");

			}
		});
		// Attributes are read by position: 0 hint on or off, 1 text colour, 2 size in sp, 3 hint
		// colour, 4 hint text, 5 background, 6 centred, 7 password, 8 number, 9 email, 10 maximum
		// length.
		TypedArray array = context.obtainStyledAttributes(attrs,
				StyleableIds.badgeIds, 0, 0);
		int textcolor = array.getColor(1,
				getResources().getColor(R.color.black));
		int hintcolor = array.getColor(3,
				getResources().getColor(R.color.font_grey_14));
		int hint = array.getResourceId(4,
				R.string.mustfillin);
		int background = array.getResourceId(
				5, R.color.transparent);
		textSize = array.getFloat(2, 16.0f);
		container.setBackgroundResource(background);

		hintEnabled = array.getBoolean(0, true);
		passwordMode = array.getBoolean(7,
				false);

		numberMode = array.getBoolean(8, false);
		emailMode = array.getBoolean(9, false);
		centered = array.getBoolean(6, false);
		if (centered) {
			editText.setGravity(Gravity.CENTER);
		}

		if (hintEnabled) {
			editText.setHint(hint);
		}
		// The default of 0 means no length limit.
		int maxLength = array.getInt(10, 0);
		if (maxLength != 0) {
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(maxLength);
			editText.setFilters(filters);
		}

		editText.setTextColor(textcolor);
		editText.setHintTextColor(hintcolor);

		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Input modes are exclusive in this order: password before number, number before email.
		// Password mode also replaces any maximum-length filter with a 20-character limit.
		if (passwordMode) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(20);
			editText.setFilters(filters);
		} else if (numberMode) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (emailMode) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		// Returns the TypedArray to the framework; it must not be read after this.
		array.recycle();
	}

	public void setTextChangeListener(OnTextEditedListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (textChangeListener != null) {
			textChangeListener.onTextEdited(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			hideClearButton();
		} else {
			// Text that arrives while unfocused leaves the icon as it is.
			if (editText.isFocused()) {
				showClearButton();
			}
		}

	}
	
	/**
	 * Builds no child views, so every method here that touches the field, icon or bar needs the
	 * attribute constructor.
	 */
	public WithClearerEditText(Context context){
		super(context);
	}
	
	public final void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	public final void hideLoading(){
		loadingBar.setVisibility(View.GONE);
	}
	
	public final void showClearButton(){
		if(!clearButton.isShown()){
			clearButton.setVisibility(View.VISIBLE);
		}
	}
	
	public final void hideClearButton(){
		clearButton.setVisibility(View.INVISIBLE);
	}
	
	public final String getText(){
		return editText.getText().toString();
	}
	
	public final void setText(String text){
		editText.setText(text);
		// Puts the cursor after the new text.
		editText.setSelection(editText.getText().length());
	}
	
	/**
	 * 手动消除hint
	 */
	public final void clearHint(){
		editText.setHint("");	
	}
	
	public final EditText getEditText(){
		return editText;
	}
	
	public final void setSelection(int start){
		editText.setSelection(start);
	}
	
	public final void setHint(String hint){
		editText.setHint(hint);
	}
}
