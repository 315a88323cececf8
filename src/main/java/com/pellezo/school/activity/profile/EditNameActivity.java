/*
 * Edits the user's display name. The current value arrives as the "describe" extra,
 * limitNameLength shortens it while typing, and saveName checks the trimmed text and posts it with
 * the inherited userId to the profile update endpoint. The back button and the system back key
 * both compare the field with the value the screen opened with. If it differs, they ask whether to
 * save before leaving: the caller supplies the "yes" action and "no" always uses NameExitListener.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;

import java.lang.Character.UnicodeBlock;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    public EditText describeEdit;
    String describe;// 描述内容
    /**
     * The value the screen opened with, kept apart from describe because limitNameLength and
     * saveName overwrite describe; isChanged compares the trimmed field against it.
     */
    private String originalDescribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_edit_name);
        context = this;

        describeEdit = (EditText)findViewById(R.id.ed_describe);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.tv_top_title);
        titleView.setText(getResources().getString(R.string.display_name));
        describeEdit.addTextChangedListener(new NameTextWatcher(this));
        describe = getIntent().getStringExtra("describe");
        originalDescribe = describe;
        if (!TextUtils.isEmpty(describe)) {
            describeEdit.setText(describe);
            // Puts the cursor after the prefilled text rather than at its start.
            describeEdit.setSelection(describe.length());
        }
    }

    // 输入时截断过长的名称：中文最多5个字符，英文最多15个字符
    static void limitNameLength(EditNameActivity activity) {
        activity.describe = activity.describeEdit.getText().toString();
        // Static and given the activity, so it reads and writes that activity's describe field and
        // edit box. Chinese-only text over 5 characters keeps its first 5, and ASCII letters and
        // spaces over 15 keep their first 15. Mixed text is left alone here and is refused at save
        // time.
        if (activity.isChineseOnly(activity.describe)) {
            if (activity.describe.length() > 5) {
                activity.describe = activity.describe.substring(0, 5);
                // setText notifies the attached TextWatcher again; that pass sees at most 5
                // characters and changes nothing, so it stops. setSelection then puts the cursor
                // at the end of the shortened text.
                activity.describeEdit.setText(activity.describe);
                activity.describeEdit.setSelection(activity.describeEdit.getText().length());
            }
        } else if (activity.describe.matches("^[ A-Za-z]*$")
                && activity.describe.length() > 15) {
            activity.describe = activity.describe.substring(0, 15);
            activity.describeEdit.setText(activity.describe);
            activity.describeEdit.setSelection(activity.describeEdit.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            if (isChanged()) {
                showSaveDialog(new NameDialogCancelListener(this));
            } else {
                UiUtil.hideKeyboard(this);
                finish();
            }
            break;
        case R.id.btnRight:
            saveName();
            break;
        default:
            break;
        }
    }

    /**
     * 保存显示名称
     */
    final void saveName() {
        // This trimmed value is what gets sent, and the checks below use it through the
        // describe field.
        final String nameDesc = describeEdit.getText().toString().trim()
                .replaceAll("\r", "").replaceAll("\n", "");
        describe = nameDesc;

        boolean isCondition = false;
        // Every check uses the trimmed text. Anything that is neither all Chinese-block characters
        // nor only ASCII letters and spaces is refused. Chinese names need 2 to 6 characters and
        // letter names 1 to 30. An empty string counts as Chinese-only, so the second test refuses
        // it (0 < 2). For example, "Li Lei" is 6 letters and spaces and passes.
        if (!isChineseOnly(describe) && !describe.matches("^[ A-Za-z]*$")) {
            Toast.makeText(context,
                    getResources().getString(R.string.hint_displayname_length),
                    Toast.LENGTH_SHORT).show();
        } else if (isChineseOnly(describe)
                && (describe.length() > 6 || describe.length() < 2)) {
            Toast.makeText(context,
                    getResources().getString(R.string.hint_displayname_length),
                    Toast.LENGTH_SHORT).show();
        } else if (describe.matches("^[ A-Za-z]*$")
                && (describe.length() > 30 || describe.length() <= 0)) {
            Toast.makeText(context,
                    getResources().getString(R.string.hint_displayname_length),
                    Toast.LENGTH_SHORT).show();
        } else {
            isCondition = true;
        }
        // The keyboard closes and the request goes out only when a rule passed. NameSaveCallback
        // handles the reply; this method does not finish the screen itself.
        if (isCondition) {
            hideKeyboard();
            String userId = this.userId;
            NameSaveCallback callback = new NameSaveCallback(this);
            com.http.client.RequestParams params = new com.http.client.RequestParams();
            params.put("userId", userId);
            params.put("name", nameDesc);
            ApiClient.post("https://api.campus.example/profile/updateUserProfile",
                    params, callback);
        }
    }

    // 输入的是否都是中文
    private boolean isChineseOnly(String str) {

        // Each UTF-16 char is checked on its own, so a character outside the Basic Multilingual
        // Plane shows up as surrogate halves and makes the result false. An empty string returns
        // true because the loop never runs. Fullwidth Latin letters and general punctuation also
        // count as Chinese here.
        char[] ch = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            UnicodeBlock ub = UnicodeBlock.of(ch[i]);
            if (!(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub == UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {

                return false;
            }
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        // Same test as the back button, but the "yes" action comes from a different listener.
        if (isChanged()) {
            showSaveDialog(new NameDialogNegativeListener(this));
        } else {
            UiUtil.hideKeyboard(this);
            super.onBackPressed();
        }
    }
    /**
     * 用户是否做了修改
     */
    private boolean isChanged() {
        // 描述是否有修改
        return !TextUtils.equals(describeEdit.getText().toString().trim(), originalDescribe);
    }

    private void showSaveDialog(DialogInterface.OnClickListener listener) {
        new AlertDialogBuilder(this).setTitle("是否保存").setPositiveButton("是", listener)
                .setNegativeButton("否", new NameExitListener(this)).show();
    }

}
