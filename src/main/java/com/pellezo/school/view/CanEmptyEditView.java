/*
 * A compound input inflates an EditText and a delete icon into itself, and clicking the icon
 * empties the text. Styled attribute 0 supplies the hint and attribute 1 turns on password
 * masking. The view registers itself as the EditText's TextWatcher and forwards each callback to
 * userWatch when userWatch is non-null.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellezo.school.R;

/**
 * 带清除按钮的输入框
 */
public class CanEmptyEditView extends RelativeLayout implements TextWatcher, View.OnClickListener {

	private EditText editText;
	private ImageView delIconIV;
	private TextWatcher userWatch;
	
	public CanEmptyEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = LayoutInflater.from(context).inflate(R.layout.view_can_empty_editview, this, true);
		delIconIV = (ImageView) v.findViewById(R.id.Iv_delete);
		editText = (EditText) v.findViewById(R.id.Et_input);
		
		// Indices 0 and 1 follow the attribute order in the CanEmptyEditView styleable, so
		// reordering that declaration changes which value is read here.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CanEmptyEditView);
		if(!TextUtils.isEmpty(array.getString(0))){
			editText.setHint(array.getString(0));
		}
		if(array.getBoolean(1, false)){
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// The TypedArray must not be read after recycle.
		array.recycle();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing the watcher before adding it keeps repeated attaches from registering this view
		// twice, which would forward every change twice.
		editText.removeTextChangedListener(this);
		editText.addTextChangedListener(this);
		delIconIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Iv_delete:
			// Clearing through setText still fires the TextWatcher callbacks, so userWatch sees
			// the change too.
			editText.setText(null);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

		if(userWatch != null){
			userWatch.afterTextChanged(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if(userWatch != null){
			userWatch.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(userWatch != null){
			userWatch.onTextChanged(s, start, before, count);
		}
	}

}
