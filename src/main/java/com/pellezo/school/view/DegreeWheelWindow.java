/*
 * Popup with one wheel of degree names taken from DegreeBaseInfo entries, starting on the entry
 * whose name equals the target view's trimmed text. Two listeners keep selectedIndex and
 * selectedName in step with the wheel, and the finish button gets a DegreeConfirmClickListener
 * holding this window. showAtLocation adds a translucent mask to the activity's decor view and
 * dismiss removes it.
 */
package com.pellezo.school.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.IndustryPopupAdapter;
import com.pellezo.school.model.entity.DegreeBaseInfo;

import java.util.ArrayList;

public final class DegreeWheelWindow extends PopupWindow {
  ArrayList<DegreeBaseInfo> degrees = new ArrayList<DegreeBaseInfo>();
  ArrayList<String> degreeNames = new ArrayList<String>();
  TextView anchorView;
  TextView targetView;
  int selectedIndex = 0;
  String selectedName;
  private Activity activity;
  private View maskView;

  /**
   * The list must be non-empty, since selectedName reads degreeNames at selectedIndex, which stays
   * 0 when no name matches. With duplicate names the last match is selected. anchorView and
   * targetView are the same view.
   */
  public DegreeWheelWindow(Activity act, TextView anchor, ArrayList<DegreeBaseInfo> list) {
    super(LayoutInflater.from(act).inflate(R.layout.pop_select_degree, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    this.activity = act;
    this.targetView = anchor;
    this.degrees.addAll(list);
    this.anchorView = anchor;
    String value = this.targetView.getText().toString().trim();
    for (int i = 0; i < list.size(); ++i) {
      String name = list.get(i).getName();
      this.degreeNames.add(name);
      if (name.equals(value)) {
        this.selectedIndex = i;
      }
    }
    // Inflated again; this view, not the one passed to super, becomes the content view.
    View layout = View.inflate(this.activity, R.layout.pop_select_degree, null);
    final WheelView degreeWheel = (WheelView) layout.findViewById(R.id.wheel);
    final View btn_finish = layout.findViewById(R.id.btn_select_finish);

    btn_finish.setOnClickListener(new DegreeConfirmClickListener(this));

    degreeWheel.setAdapter(new IndustryPopupAdapter(this.activity, this.degreeNames));
    degreeWheel.setCurrentItem(this.selectedIndex);
    selectedName = this.degreeNames.get(this.selectedIndex);
    degreeWheel.addScrollStopListener(new DegreeScrollEndListener(this, degreeWheel));
    degreeWheel.addItemSelectedListener(new DegreeChangeListener(this, degreeWheel));
    this.setContentView(layout);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setOutsideTouchable(true);
    this.setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.pop_dark_black));
    this.setTouchable(true);
    this.setFocusable(true);
  }

  @Override
  public final void showAtLocation(View parent, int gravity, int x, int y) {
    if (this.maskView == null) {
      this.maskView = new View(this.activity);
      this.maskView.setBackgroundColor(0x4B000000);
    }
    try {
      if (this.maskView.getParent() != null) {
        ((ViewGroup) this.maskView.getParent()).removeView(this.maskView);
      }
      View contentView = this.activity.getWindow().getDecorView();
      if (contentView instanceof ViewGroup) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) contentView).addView(this.maskView, params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.showAtLocation(parent, gravity, x, y);
  }

  @Override
  public final void dismiss() {
    if (this.maskView != null)
      try {
        if (this.maskView.getParent() != null) {
          ((ViewGroup) this.maskView.getParent()).removeView(this.maskView);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    super.dismiss();
  }
}
