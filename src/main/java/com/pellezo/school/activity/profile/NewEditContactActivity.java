/*
 * Lets the user edit one email contact and send it to the profile service. onCreate sets up the
 * email field, fills it from the "email" intent extra and keeps that value as originalEmail.
 * isEmailChanged compares the trimmed field text with that value, so both the on-screen back
 * button and the system back key can ask before leaving with unsaved edits. Saving rejects an
 * empty field, validates the address, wraps it as a one-entry JSON array and passes it to
 * ProfileApi.updateContactInfo with a callback that holds this activity.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.view.View;

import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.EmailValidator;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.WithClearerEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewEditContactActivity extends BaseActivity implements View.OnClickListener {
    WithClearerEditText emailField;
    /**
     * Baseline for change detection; it is set once in onCreate and is never null afterwards,
     * because a missing extra becomes "".
     */
    private String originalEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_profile_edit_contact);
        // This filter array is created and discarded; it has no effect
        (new InputFilter[1])[0] = DialerKeyListener.getInstance();
        emailField = (WithClearerEditText) findViewById(R.id.et_email_content);
        InputFilter[] filters={new LoginFilter.UsernameFilterGMail()};
        emailField.getEditText().setTextSize(16);
        emailField.getEditText().setFilters(filters);
        emailField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.clearHint();
        // This generic username filter replaces the array set above, so it is the filter left
        // active on the edit text.
        filters=new InputFilter[]{new LoginFilter.UsernameFilterGeneric()};
        emailField.getEditText().setFilters(filters);
        String clickedItem = getIntent().getStringExtra("clickedItem");
        originalEmail = getIntent().getStringExtra("email");
        if (originalEmail == null)
            originalEmail = "";
        // Focus moves here only when the launching screen passes clickedItem "email"; the null
        // check comes first because the extra is optional.
        if(clickedItem!= null && clickedItem.equals("email")) {
            emailField.requestFocus();
        }
        if(!TextUtils.isEmpty(originalEmail)){
            emailField.setText(originalEmail);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                if(isEmailChanged())
                {
                    showUnsavedDialog(new EmailRequiredClickListener(this));
                }
                else{
                    UiUtil.hideKeyboard(this);
                    finish();
                }
                break;
            case R.id.btn_save:
                // An empty field never reaches submitEmail from this button; the user gets a
                // fill-in prompt instead.
                if (TextUtils.isEmpty(emailField.getText())) {
                    ToastUtil.showToast(this, R.string.please_fill_in_email);
                } else {
                    submitEmail();
                }
                break;
        }

    }


    final void submitEmail() {
        hideKeyboard();
        String email = emailField.getText().toString().trim();
        // Validation runs only when the trimmed text is non-empty; for example, "   " trims to ""
        // and is sent as an empty value without validation.
        if (!TextUtils.isEmpty(email) && !EmailValidator.isValid(emailField.getText())) {
            ToastUtil.showToast(this, getString(R.string.profile_tip_email_error));
        } else {
            // Payload is a JSON array of {"t": type, "v": value} entries
            Map<String, String> keyValues = new HashMap<String, String>();
            if (!TextUtils.isEmpty(email)) {
                keyValues.put("t", "email");
                keyValues.put("v", email);
            }else{
                keyValues.put("t", "email");
                keyValues.put("v", "");
            }
            JSONObject jsonObject = new JSONObject(keyValues);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            String jsonString = jsonArray.toString();

            // userId is not declared in this class, so it comes from BaseActivity.
            ProfileApi.updateContactInfo(userId, jsonString, new SaveContactCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        if (isEmailChanged()) {
            // The system back key passes SaveEmailClickListener, while the on-screen back button
            // passes EmailRequiredClickListener; both dialogs share the same negative action.
            showUnsavedDialog(new SaveEmailClickListener(this));
        }
        else {
            UiUtil.hideKeyboard(this);
            super.onBackPressed();
        }
    }

    private boolean isEmailChanged() {
        // Because the text is trimmed, adding only leading or trailing spaces does not count as a
        // change; TextUtils.equals also tolerates nulls.
        return !TextUtils.equals(emailField.getText().toString().trim(), originalEmail);
    }
    /**
     * The yes/no dialog runs the caller's listener on the positive button and always uses
     * NewContactExitListener for the negative one.
     */
    private void showUnsavedDialog(DialogInterface.OnClickListener listener) {
        new AlertDialogBuilder(this)
                .setTitle("是否保存")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", new NewContactExitListener(this)).show();
    }
}
