/*
 * Shows a bottom popup with a wheel of schools for CompleteNameActivity. setSchools() stores the
 * list and, once the popup exists, pushes it to the wheel adapter. show() builds the popup on its
 * first call, with a count line, the wheel and a finish button, then shows it. Wheel changes are
 * passed to the listener and stored as the activity's localSchoolName. Call show() before
 * selectIndex(), because the wheel exists only after the first show().
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.util.Pair;
import com.pellezo.school.view.OnIndexChangedListener;
import com.pellezo.school.view.WheelView;

import java.util.List;

class CompleteNameActivity$SchoolPicker implements View.OnClickListener, OnIndexChangedListener {
    private Activity context;
    private Button confirmButton;
    private List<Pair<Integer, String>> schools;
    private PopupWindow popup;
    /**
     * Receives each wheel selection; while it is null, selections are dropped entirely.
     */
    private ValueListener listener;
    private SchoolPickerAdapter schoolAdapter;
    private WheelView wheel;
    private TextView countText;
    final CompleteNameActivity activity;

    public CompleteNameActivity$SchoolPicker(CompleteNameActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    public static void reset() {
    }

    @Override
    public final void onIndexChanged(int index) {
        // Without a listener, localSchoolName is not updated either. The index must fall inside
        // the schools list.
        if(this.listener != null) {
            this.listener.onSelected(this.schools.get(index));
            this.activity.localSchoolName = this.schools.get(index).getValue();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the finish button is wired to this, so closing keeps whatever the wheel last
        // reported.
        this.popup.dismiss();
    }

    public final void selectIndex(int index) {
        // The wheel is null until show() has run once.
        wheel.setCurrentItem(index);
    }

    public final void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public final void setSchools(List<Pair<Integer, String>> schools) {
        this.schools = schools;
        // Before the first show() there is no adapter yet; the stored list is handed to it when
        // show() creates it.
        if(this.schoolAdapter != null) {
            this.schoolAdapter.setItems(this.schools);
        }

    }

    public final void show() {
        // Built only once; later calls skip straight to showing the same popup.
        if(this.popup == null) {
            this.popup = new PopupWindow();
            View view = LayoutInflater.from(this.context).inflate(R.layout.school_picker, null);
            this.wheel = (WheelView) view.findViewById(R.id.wheel);
            this.countText = (TextView) view.findViewById(R.id.school_picket_school_num_txt);

            // The count line is filled only if schools were set before the first show().
            if (this.schools != null) {
                this.countText.setText("目前已开放" + this.schools.size() + "所大学");
            }

            this.wheel.addChangedListener(this);
            this.schoolAdapter = new SchoolPickerAdapter(this.activity, this.schools);
            this.wheel.setAdapter(this.schoolAdapter);
            this.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popup.setContentView(view);
            this.popup.setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.main_bg));
            // With a background drawable set, outside-touchable plus focusable lets a tap outside
            // close the popup.
            this.popup.setOutsideTouchable(true);
            this.popup.setFocusable(true);
            this.popup.setAnimationStyle(R.style.picker_popwindow_anim);
            this.confirmButton = (Button) view.findViewById(R.id.btn_select_finish);
            this.confirmButton.setOnClickListener(this);
        }

        // The popup sits along the bottom of the root view.
        this.popup.showAtLocation((View) this.activity.findViewById(R.id.rl_complete_name_root), Gravity.BOTTOM, 0, 0);
    }
}
