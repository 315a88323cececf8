/*
 * Handles a click on one row of the function picker by toggling that function in the activity's
 * shared selectedFunctions map, with a limit of three. It then updates the row's checkbox and
 * rebuilds the selected-items strip. The function comes from the clicked view's tag, so the row
 * views must be tagged with their FeedFunction.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.FeedFunction;
import com.pellezo.school.util.ToastUtil;

class SelectFunctionListActivity$onCheckBoxClick implements OnClickListener {
    final SelectFunctionListActivity activity;
	private CheckBox checkBox;
	
	public SelectFunctionListActivity$onCheckBoxClick(SelectFunctionListActivity activity, CheckBox box) {
		this.activity = activity;
		this.checkBox = box;
	}
	
	@Override
	public void onClick(View v) {
		FeedFunction function = (FeedFunction) v.getTag();
		String id = function.id;
		// Whether the id is already in the map decides if this click removes the function or adds
		// it.
		boolean isCheck = activity.selectedFunctions.containsKey(id);
		
		if (isCheck) {
			activity.selectedFunctions.remove(id);
		} else {
			// The function is added first and the size checked afterwards. With three already
			// selected, adding a fourth gives a size of 4, so it is removed again, a toast is
			// shown, and the return leaves the checkbox unchanged.
			activity.selectedFunctions.put(function.id, function);
			// at most three functions can be selected
			if(activity.selectedFunctions.size() > 3){
				activity.selectedFunctions.remove(id);
				ToastUtil.postToast((Context)activity, activity.getString(R.string.function_sel_more), 0);
				return;
			}
		}
		// The checkbox is flipped only after the map has changed, so the two stay in step.
		checkBox.setChecked(!isCheck);
		activity.refreshSelectedItems();
	}
}
