/*
 * Edit action for the email field. clear empties the input. submit validates the trimmed text,
 * wraps it in a JSON array holding one type/value object and sends it through
 * ProfileApi.updateContactInfo, and EmailSaveCallback applies the result.
 */
package com.pellezo.school.activity.intelligent;

import android.text.TextUtils;
import android.widget.EditText;

import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.util.EmailValidator;
import com.pellezo.school.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class EmailEditAction implements EditAction {
    final IntelligentActivity activity;
    private EditText inputView;
    
    @Override
    public final boolean clear() {
        this.inputView.setText("");
        return true;
    }

    @Override
    public final void submit() {
        final String email = this.inputView.getText().toString().trim();
        // Empty or invalid addresses stop here with a toast, so nothing is sent.
        if (TextUtils.isEmpty(email) || !EmailValidator.isValid(email)) {
			ToastUtil.showToast(activity, activity.getString(R.string.profile_tip_email_error));
			return;
		}
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(email)) {
            hashMap.put("t", "email");
            hashMap.put("v", email);
        } else {
            hashMap.put("t", "email");
            hashMap.put("v", "");
        }
        final JSONArray array = new JSONArray();
        array.put(new JSONObject(hashMap));
        final String s = array.toString();
        // The trimmed email goes to the callback so that it is stored only after the server
        // accepts it.
        ProfileApi.updateContactInfo(activity.userId, s, new EmailSaveCallback(this, email));
    }
    
    public EmailEditAction(final IntelligentActivity activity, final EditText inputView) {
        super();
        this.activity = activity;
        this.inputView = inputView;
    }
}
