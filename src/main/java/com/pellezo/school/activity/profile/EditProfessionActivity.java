/*
 * Adds or edits one work-history entry by reusing the generic history form of
 * EditHistoryBaseActivity, whose school, major and degree fields hold the job title, company and
 * department. A "professionId" extra switches to edit mode and loads that entry from
 * ProfessionDao; otherwise a blank Profession is filled in. Text watchers sit on the title and
 * company boxes, requestSuggestions keeps one suggestion request in flight, and showSuggestions
 * turns a list of Pair values into a dropdown. save validates the form and copies it into the
 * Profession, then either calls ProfileApi when FeatureFlags.logEnabled is set or writes the local
 * database and starts MessageService. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.pellezo.school.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.pellezo.net.ApiClient;
import com.pellezo.net.ProfileApi;
import com.pellezo.net.RequestHandle;
import com.pellezo.net.SearchSuggestApi;
import com.pellezo.school.FeatureFlags;
import com.pellezo.school.R;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.Pair;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.CompanySuggestPopup;
import com.pellezo.school.view.DateWheelWindow;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 工作经历
 */
public class EditProfessionActivity extends EditHistoryBaseActivity implements
        View.OnClickListener {

    Context context;
    /**
     * Stays true unless an id extra was passed; save uses it to choose between add and update.
     */
    private boolean isNew = true;// 新增还是修改
    private WithClearerEditText companyEdit;
    Profession profession; // 工作经历信息
    AutoCompleteTextView titleInput;
    AutoCompleteTextView companyInput;
    private CompanySuggestPopup suggestDialog;
    /**
     * Handle of the latest suggestion request; requestSuggestions cancels it while it is still
     * running, so only one runs at a time.
     */
    RequestHandle suggestRequest;
    private String professionId;
    boolean modified = false;
    private int professionCount = 0;
    /**
     * Last keyword requested or suggestion picked for each box. requestSuggestions skips a request
     * when the keyword equals it, and SuggestionClickListener sets it before writing a picked
     * suggestion into the box.
     */
    String selectedTitle;
    String selectedCompany;

    static void markModified(EditProfessionActivity activity, boolean changed) {
        activity.modified = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Both messages are passed to the start and end date wheels in onClick.
        dateOrderError = getString(R.string.enter_company_date_bigger);
        graduationError = getString(R.string.exit_company_date_less);
        findViewById(R.id.line_degree).setVisibility(View.GONE);
        degreeLayout.setVisibility(View.GONE);

        if (getIntent() != null) {
            professionId = getIntent().getStringExtra("professionId");
            if (professionId != null) {
                // Edit mode loads this user's stored entry and shows the delete button.
                profession = ProfessionDao.getProfession(context, userId, professionId);
                isNew = false;
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setText(getString(R.string.deleteProfession));
            }
        }
        professionCount = ProfessionDao.countProfessions(
                getApplicationContext(), userId);
        // With 0 or 1 stored entries, delete is disabled and greyed out, so a lone entry cannot be
        // removed from here.
        if (professionCount < 2) {
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(Color.GRAY);
        }

        // If no id was given, or the id was not found locally, the screen starts from an empty
        // Profession so the getters below have an object to read.
        if (profession == null) {
            profession = new Profession();
        }

        titleView.setText(getString(R.string.my_profession));
        schoolLabel.setText(getString(R.string.title));
        majorLabel.setText(getString(R.string.company));
        degreeLabel.setText(getString(R.string.department));
        startTimeLabel.setText(getString(R.string.work_start_time));
        endTimeLabel.setText(getString(R.string.work_end_time));
        describeTitle.setText(getString(R.string.job_describe));

        // The inherited school, major and degree inputs become the title, company and department
        // boxes.
        titleInput = schoolEdit;
        companyInput = majorEdit;
        companyEdit = degreeEdit;
        titleInput.setText(profession.getTitle());
        titleInput.setSelection(profession.getTitle().length());
        companyInput.setText(profession.getCompany());
        companyEdit.setText(profession.getDepartment());
        startTimeView.setText(profession.getStartTimeStr());
        endTimeView.setText(profession.getEndTimeStr());
        describeEdit.setHint(R.string.profile_profession_empty_tip);

        if (!TextUtils.isEmpty(profession.getWorkDesc())) {
            describeEdit.setText(profession.getWorkDesc());
            // The counter shows the description length; for example, a 42-character description
            // passes 42 to describe_num.
            describeNumView.setText(getString(R.string.describe_num,
                    profession.getWorkDesc().length()));
        } else {
            describeEdit.setText("");
            describeNumView.setText(getString(R.string.describe_num, 0));
        }
        companyEdit.clearHint();
        /* 设置Edittext为从第一个字符开始就提示建议 */
        titleInput.setThreshold(1);
        titleInput.addTextChangedListener(new ProfessionPrimaryWatcher(this));
        companyInput.setThreshold(1);
        companyInput.addTextChangedListener(new ProfessionSecondaryWatcher(this));

        // Registers onEventMainThread; onDestroy makes the matching unregister call.
        EventBus.getDefault().register(this);

    }

    // 按类型（0：公司，1：职位）请求联想建议，取消仍在进行的请求
    static void requestSuggestions(EditProfessionActivity activity, int type, String keyword) {
        // Type 0 maps to "company" and any other value to "title", but only types 0 and 1 record
        // the keyword for the duplicate check. For example, keyword "Ali" for the company box,
        // when selectedCompany is already "Ali", returns without sending a request.
        String suggestType = type == 0 ? "company" : "title";
        if (type == 0) {
            if (TextUtils.equals(activity.selectedCompany, keyword)) {
                return;
            }
            activity.selectedCompany = keyword;
        } else if (type == 1) {
            if (TextUtils.equals(activity.selectedTitle, keyword)) {
                return;
            }
            activity.selectedTitle = keyword;
        }
        // Any unfinished earlier request is cancelled first, so only the latest keyword's request
        // runs; the type travels with ProfessionSearchCallback.
        if (activity.suggestRequest != null && !activity.suggestRequest.isFinished()) {
            activity.suggestRequest.cancel(true);
        }
        activity.suggestRequest = SearchSuggestApi.suggest(activity.userId, suggestType,
                keyword, new ProfessionSearchCallback(activity, type));
    }

    // 在对应的输入框下显示联想建议
    static void showSuggestions(EditProfessionActivity activity, List list, int type) {
        // Each element must be a Pair whose value is a String, or the casts fail. An empty list
        // changes nothing, leaving the box's previous adapter in place.
        LinkedList<String> suggestions = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            suggestions.add((String) ((Pair) list.get(i)).getValue());
        }
        if (suggestions.size() > 0) {
            ArrayAdapter adapter = new SuggestAdapter(activity, activity,
                    R.layout.sugesstion_item, type);
            // Type 0 fills the company box and any other type the title box. showDropDown opens
            // the list at once without waiting for more typing.
            if (type == 0) {
                for (String suggestion : suggestions) {
                    adapter.add(suggestion);
                }
                activity.companyInput.setAdapter(adapter);
                activity.companyInput.showDropDown();
                return;
            }
            for (String suggestion : suggestions) {
                adapter.add(suggestion);
            }
            activity.titleInput.setAdapter(adapter);
            activity.titleInput.showDropDown();
        }
    }

    /**
     * 添加单击事件
     *
     * @param v被点击的view
     */

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.btnBack:
            if (isChanged()) {
                showSaveDialog(new ProfessionDialogCancelListener(this));
            } else {
                UiUtil.hideKeyboard(this);
                finish();
            }
            break;
        case R.id.btnRight:
            save();
            break;

        case R.id.layout_start_time:
            // Focus leaves the text boxes and the keyboard closes before the date wheel opens at
            // the bottom of layout_view.
            defaultFocusEdit.requestFocus();
            UiUtil.hideKeyboard(this);
            DateWheelWindow startTimeWheelWindow = new DateWheelWindow(this, 0,
                    startTimeView);
            // Each wheel is given the other date's view and its own error message.
            startTimeWheelWindow.bindInput(endTimeView, dateOrderError);
            startTimeWheelWindow.showAtLocation((View) findViewById(R.id.layout_view),
                    Gravity.BOTTOM, 0, 0);
            break;
        case R.id.layout_end_time:
            defaultFocusEdit.requestFocus();
            UiUtil.hideKeyboard(this);
            DateWheelWindow endTimeWheelWindow = new DateWheelWindow(this, 1,
                    endTimeView);
            endTimeWheelWindow.bindInputAlternate(startTimeView, graduationError);
            endTimeWheelWindow.showAtLocation((View) findViewById(R.id.layout_view),
                    Gravity.BOTTOM, 0, 0);
            break;

        case R.id.btn_delete:
            // onCreateDialog builds id 1003; showDialog lets the Activity create that dialog and
            // reuse it.
            showDialog(1003, null);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * 工作履历保存
     */
    final void save() {
        // jump stays true only if title, company and start time are all non-empty. Checking stops
        // at the first empty one, which shows its own toast.
        boolean jump = true;
        String schoolStr = titleInput.getText().toString().trim();
        String majorStr = companyInput.getText().toString().trim();
        if (TextUtils.isEmpty(schoolStr)) {
            jump = false;
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.input_com_or_title_position));
        } else if(TextUtils.isEmpty(majorStr)){
           jump = false;
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.input_com_or_title_company));
       } else if (TextUtils.isEmpty(startTimeView.getText())) {
            jump = false;
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.input_com_or_title_time));
        }
        if (jump) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.tip_network_error));
                return;
            }
            String describe = describeEdit.getText().toString().trim()
                    .replaceAll("\r", "").replaceAll("\n", "");
            // The description is trimmed and stripped of CR/LF first. More than 200 characters, or
            // exactly 1, is refused; empty and 2 to 200 pass. For example, "a" is refused and ""
            // is saved.
            if (describe.length() > 200
                    || describe.length() == 1) {
                ToastUtil.showToast(getApplicationContext(),
                        getString(R.string.desc_text_length));
                return;
            }
                profession.setUserId(userId);
                // A new entry gets a generated id, and a missing company id becomes "0".
                if (TextUtils.isEmpty(profession.getProfessionId())) {
                    profession.setProfessionId(UiUtil.randomUuidCompact());
                }
                if (TextUtils.isEmpty(profession.getCompanyId())) {
                    profession.setCompanyId("0");
                }
                profession.setTitle(titleInput.getText().toString().trim());
                profession.setCompany(companyInput.getText().toString().trim());
                profession.setDepartment(companyEdit.getText().trim());
                profession.setStartTimeStr(startTimeView.getText().toString()
                        .trim());
                // An empty end date is shown and stored as the till_now text.
                if (TextUtils.isEmpty(endTimeView.getText().toString().trim())) {
                    endTimeView.setText(getString(R.string.till_now));
                }
                profession.setEndTimeStr(endTimeView.getText().toString()
                        .trim());
                profession.setWorkDesc(describeEdit.getText().toString().trim()
                        .replaceAll("\r", "").replaceAll("\n", ""));
                // isCurrent is "1" only when the end text equals R.string.untilNow, otherwise "0".
                if (profession.getEndTimeStr().equals(
                        getString(R.string.untilNow))) {
                    profession.setIsCurrent("1");
                } else {
                    profession.setIsCurrent("0");
                }
                // With the flag set, the server call is made and its callbacks handle the reply,
                // so this method does not finish the screen in that case. Without the flag, the
                // entry is written locally after doNew or doUpdate, MessageService starts with the
                // "mobile.sync.start" action, and the screen finishes with RESULT_OK.
                if (FeatureFlags.logEnabled) {
                    if (isNew) {
                        ProfileApi.addProfession(profession,
                                new ProfessionSaveCallback(this, this, true));
                    } else {
                        ProfileApi.updateProfession(profession,
                                new ProfessionUpdateCallback(this, this, true));
                    }
                } else {

                    if (isNew) {
                        profession.doNew();
                        ProfessionDao.insertProfession(context, profession);

                    } else {
                        profession.doUpdate();
                        ProfessionDao.updateProfession(context, profession);
                    }
                    setResult(RESULT_OK);
                    Intent intent = new Intent(getApplicationContext(),
                            MessageService.class);
                    intent.setAction("mobile.sync.start");
                    startService(intent);

                    setResult(RESULT_OK);
                    finish();
                }

        } else {
            // When validation fails, focus goes back to the title box.
            titleInput.requestFocus();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes an open suggestion popup before normal dispatch goes on.
        if (suggestDialog != null && suggestDialog.isShowing())
            suggestDialog.dismiss();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {

        if (suggestDialog != null && suggestDialog.isShowing()) {
            suggestDialog.dismiss();
        }
        // Unregisters before super.onDestroy so that EventBus stops holding this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 创建删除对话框
    @Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        // Only id 1003 produces a dialog, and its delete button uses ProfessionDeleteListener; any
        // other id returns null.
        JwAlertDialog dialog = null;
        switch (id) {
        case 1003:
            dialog = new AlertDialogBuilder(context)
                    .setTitle(getString(R.string.deleteProfession))
                    .setMessage(getString(R.string.delete_profes_notice))
                    .setPositiveButton(getString(R.string.delete),
                            new ProfessionDeleteListener(this))
                    .setNegativeButton(getString(R.string.cancel), null).create();
            break;
        default:
            break;
        }
        return dialog;
    }

    // 请求服务器删除当前工作经历
    static void deleteProfession(EditProfessionActivity activity) {
        // Sends the user id and the id of the entry being edited; ProfessionDeleteCallback handles
        // the reply.
        String userId = activity.userId;
        String professionId = activity.profession.getProfessionId();
        ProfessionDeleteCallback callback = new ProfessionDeleteCallback(activity, activity, true);
        com.http.client.RequestParams params = new com.http.client.RequestParams();
        params.put("userId", userId);
        params.put("id", professionId);
        ApiClient.post("https://api.campus.example/profile/deleteUserCompany",
                params, callback);
    }

    public void onEventMainThread(Object obj) {
        // EventBus calls onEventMainThread methods on the main thread, so views can be touched
        // here. Of all events, only the "scrollToTop" string is acted on.
        if ("scrollToTop".equals(obj)) {
            int titleStatusHeight = UiUtil.getStatusBarHeight(this);
            int[] info = new int[2];

            int titleHeight = findViewById(R.id.layout_title).getHeight();
            majorLayout.getLocationInWindow(info);
            // Scrolls only when the major row sits below the title bar plus the status bar, and
            // scrollTo takes an absolute offset. For example, a status bar of 50, a title bar of
            // 100 and the row at y 400 give scrollTo(0, 250).
            if (info[1] > titleHeight + titleStatusHeight) {
                findViewById(R.id.edit_scrollview).scrollTo(
                        0,
                        info[1] - titleHeight
                                - titleStatusHeight);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same test as the back button, but the "yes" action comes from a different listener.
        if (isChanged()) {
            showSaveDialog(new ProfessionDialogNegativeListener(this));
        } else {
            UiUtil.hideKeyboard(this);
            super.onBackPressed();
        }
    }
    /**
     * 用户是否做了修改
     */
    private boolean isChanged() {
        // Null stored values for the description and dates are compared as "", so an empty box
        // matches a missing value. Title and company are compared with the raw stored values, and
        // only when profession is not null.
        String startTimeStr = "";
        String endTimeStr = "";
        String descriptionStr = "";
        if (profession != null) {
            if (profession.getStartTimeStr() != null) {
                startTimeStr = profession.getStartTimeStr();
            }
            if (profession.getEndTimeStr() != null) {
                endTimeStr = profession.getEndTimeStr();
            }
            if (profession.getWorkDesc() != null) {
                descriptionStr = profession.getWorkDesc();
            }
        }

        return (profession != null
                && (!TextUtils.equals(titleInput.getText().toString().trim(),
                        profession.getTitle())
                || !TextUtils.equals(companyInput.getText().toString().trim(),
                        profession.getCompany())))
                || !TextUtils.equals(describeEdit.getText().toString().trim(),
                        descriptionStr)
                || !TextUtils.equals(startTimeView.getText().toString().trim(),
                        startTimeStr)
                || !TextUtils.equals(endTimeView.getText().toString().trim(),
                        endTimeStr);
    }

    private void showSaveDialog(DialogInterface.OnClickListener listener) {
        new AlertDialogBuilder(this).setTitle("是否保存").setPositiveButton("是", listener)
                .setNegativeButton("否", new ProfessionExitListener(this)).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause ends the "career" page with the same name, since Umeng analytics pairs the start
        // and end calls.
        com.umeng.analytics.MobclickAgent.onPageStart("career");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("career");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
