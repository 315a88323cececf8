/*
 * A dialog built from dialog_single_button that shows a message and one button. A tap on the
 * button dismisses the dialog and then forwards the click to clickListener, if one is set.
 */
package com.pellezo.school.activity.friends;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.school.R;

public class SingleButtonDialog extends Dialog implements OnClickListener {
	private String message;
	private String buttonText;
	private Button button;
	private TextView messageView;
	private View.OnClickListener clickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_button);
		
		messageView = (TextView)findViewById(R.id.dialog_message);
		button = (Button)findViewById(R.id.dialog_btn);
		button.setOnClickListener(this);
		
		// A null message or null button text shows as an empty string, not "null".
		if (messageView!=null){
			messageView.setText(message==null ? "":message);
		}
		
		if (button!=null){
			button.setText(buttonText==null? "" : buttonText);
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the callback means the listener runs with the dialog already closed.
		dismiss();
		if (clickListener!=null) {
			clickListener.onClick(v);
		}
	}

	/**
	 * Being protected, the constructor can be called only from subclasses or from classes in this
	 * package.
	 */
	protected SingleButtonDialog(Context context) {
		super(context);
	}

}
