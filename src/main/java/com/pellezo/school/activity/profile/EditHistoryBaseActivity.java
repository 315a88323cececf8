/*
 * Binds the shared education-editing layout for its subclasses. onCreate inflates edit_education,
 * stores the title, school, major, degree, date, description and delete views in protected fields,
 * and wires their click listeners to this activity before calling super.onCreate. A subclass calls
 * this onCreate first and then shows, hides or fills the fields, and its onClick falls back to
 * this one, which only handles btnBack. Touch and window-focus handlers hide the keyboard and
 * clear leftover focus from the form.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.WithClearerEditText;

public class EditHistoryBaseActivity extends BaseActivity implements View.OnClickListener {
	/* action bar */
    protected TextView titleView;
    protected Button backButton;
    protected Button saveButton;
    
    //degree
    protected LinearLayout degreeLayout;
    
    /* school */
    protected TextView schoolLabel;
    protected AutoCompleteTextView schoolEdit;
    /* major */
    protected TextView majorLabel;
    protected AutoCompleteTextView majorEdit;
    protected LinearLayout majorLayout;
    /* degree */
    protected TextView degreeLabel;
    protected WithClearerEditText degreeEdit;

    /* time */
    protected TextView startTimeLabel;
    protected TextView endTimeLabel;
    protected TextView startTimeView;
    protected TextView endTimeView;
    protected EditText defaultFocusEdit;
    /**
     * These are set by the subclass and passed to the date wheels as their error messages.
     */
    protected String dateOrderError;
    protected String graduationError;
    
    /* description */
    protected LinearLayout describeLayout;
    protected EditText describeEdit;
    protected TextView describeNumView;

    protected Button deleteButton;
    private Context activityContext;
    
    protected TextView describeTitle;

    /**
     * finishWithResult reads this to decide whether to add "vipIsChange" to the result.
     */
    protected boolean vipChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and every field is bound before BaseActivity.onCreate runs, so
        // all fields are set by the time a subclass's super.onCreate call returns.
        setContentView(R.layout.edit_education);
        activityContext = this;

        /* action bar */
        titleView = (TextView)findViewById(R.id.tv_top_title);

        schoolLabel = (TextView)findViewById(R.id.tvSchool);
        majorLabel = (TextView)findViewById(R.id.tvMajor);
        degreeLabel = (TextView)findViewById(R.id.tvDegree);
        startTimeLabel = (TextView)findViewById(R.id.tv_start_time);
        endTimeLabel = (TextView)findViewById(R.id.tv_end_time);
        

        backButton = (Button)findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        saveButton = (Button)findViewById(R.id.btnRight);
        saveButton.setOnClickListener(this);
        

        majorLayout = (LinearLayout)findViewById(R.id.layout_major);
        schoolEdit = (AutoCompleteTextView)findViewById(R.id.etSchool);
        majorEdit = (AutoCompleteTextView)findViewById(R.id.etMajor);
        degreeEdit = (WithClearerEditText)findViewById(R.id.etDegree);
        startTimeView = (TextView)findViewById(R.id.tvStart);
        endTimeView = (TextView)findViewById(R.id.tvEnd);
        defaultFocusEdit = (EditText)findViewById(R.id.et_default);
        // The date rows and the delete button report to this activity's onClick, which subclasses
        // override to handle them.
        findViewById(R.id.layout_start_time).setOnClickListener(this);
        findViewById(R.id.layout_end_time).setOnClickListener(this);
        deleteButton = (Button)findViewById(R.id.btn_delete);
        
        degreeLayout = (LinearLayout)findViewById(R.id.ll_degree);
        describeLayout = (LinearLayout)findViewById(R.id.descibe_layout);
        describeNumView = (TextView)findViewById(R.id.tv_describe_num);
        describeTitle = (TextView)findViewById(R.id.tv_describe);
        describeEdit = (EditText)findViewById(R.id.ed_describe);

        deleteButton.setOnClickListener(this);
        // Attaches HistoryDescribeWatcher to describeEdit.
        describeEdit.addTextChangedListener(new HistoryDescribeWatcher(this));
        
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** action bar */
		case R.id.btnBack:
			UiUtil.hideKeyboard(this);
			this.finish();
			break;
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity only receives touches that no view handled, so tapping empty space hides the
        // keyboard on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            UiUtil.hideKeyboard(this);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus){
            // When the window regains focus and none of the five inputs holds it, focus is cleared
            // from the root layout.
            if(!majorEdit.isFocused() && !schoolEdit.isFocused()
                    && !startTimeView.isFocused() && !endTimeView.isFocused() && !describeEdit.isFocused()){      
                findViewById(R.id.layout_view).clearFocus();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

}
