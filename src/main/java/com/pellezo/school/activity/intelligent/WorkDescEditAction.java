/*
 * Edit action for the work description. clear empties the input. submit strips line breaks, checks
 * the length, hides the keyboard and sends the text through ProfileApi.updateWorkDesc, with a
 * WorkDescSaveCallback holding that text.
 */
package com.pellezo.school.activity.intelligent;

import android.widget.EditText;

import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class WorkDescEditAction implements EditAction {
    final IntelligentActivity activity;
    private EditText inputView;
    
    @Override
    public final boolean clear() {
        this.inputView.setText("");
        return true;
    }
    @Override
    public final void submit() {
		// Carriage returns and newlines are removed after trimming, so the text is sent as one
		// line. Accepted lengths run from 2 to 200 characters, so a single letter is rejected with
		// a toast.
		String descText = inputView.getText().toString().trim().replaceAll("\r", "").replaceAll("\n", "");
		if (descText.length() > 200 || descText.length() <= 1) {
			ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.desc_text_length));
			return;
		}
		if (descText.length() > 200) {
			descText = descText.substring(0, 200);
		}
		activity.hideKeyboard();
		ProfileApi.updateWorkDesc(activity.userId, descText, new WorkDescSaveCallback(this, activity, true, descText));
    }
    
    public WorkDescEditAction(final IntelligentActivity activity, final EditText inputView) {
        super();
        this.activity = activity;
        this.inputView = inputView;
    }
}
