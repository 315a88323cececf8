/*
 * Shared base for profile editors. onCreate loads the record for the inherited userId and its work
 * entries from the local database. save sends the user to ProfileApi as an add or an update, and
 * onProfileSaved is the step that runs after saving. Subclasses supply isNewRecord and may
 * override isInfoComplete to block saving. Clicks on form rows are routed by their label text to
 * the tag editor, the area wheel or account binding, and an OK result from the tag editor finishes
 * the screen.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.OauthActivity4Scope;
import com.pellezo.school.activity.account.RennLoginActivity;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.picture.PictureActivity;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AreaWheelWindow;
import com.pellezo.school.view.WithClearerEditText;

import java.util.ArrayList;
import java.util.List;

public abstract class EditProfileBaseActivity extends PictureActivity
        implements View.OnClickListener {
    protected Context context;
    protected User user;

    /**
     * Request codes keep results apart in onActivityResult; only tagRequestCode is handled here,
     * and the rest go to the superclass.
     */
    protected final int weiboRequestCode = 1013;
    protected final int renrenRequestCode = 1014;
    protected final int tagRequestCode = 1015;
    protected int saveCount;

    protected boolean userExists;
    protected AreaWheelWindow areaWindow;
    protected ProgressDialog progressDialog;
    protected String label;
    /**
     * Stays -1 only when the intent has no extras; Bundle.getInt gives 0 when extras exist but
     * lack "relativePos".
     */
    protected int relativePos = -1;
    protected ScreenMetrics helper;
    protected int pendingCount = 0;
    private Button backButton;
    BaseJsonHandler<UserInfoResponse> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            label = getIntent().getExtras().getString("label");
            relativePos = getIntent().getExtras().getInt("relativePos");
        }
        context = this;

        user = new User();
        user.setUserId(userId);
        user.setUserType("1");
        // The result of refreshUser later decides in save whether the user is added or updated.
        userExists = UserDao.refreshUser(context, user);
        helper = ScreenMetrics.getInstance(context);
        List<Profession> professionList = new ArrayList<Profession>();
        ProfessionDao.loadProfessions(context, userId, professionList);
        // The list is attached to the user only when at least one entry was loaded.
        if (professionList.size() > 0) {
            user.setProfessionList(professionList);
        }

        backButton = (Button) findViewById(R.id.btn_back);
        Button saveButton = (Button) findViewById(R.id.btn_save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        findViewById(R.id.title_bar).setFocusable(true);
        findViewById(R.id.title_bar).setFocusableInTouchMode(true);
    }

    protected void save() {
        // Checks run in order: with no network the method returns at once, an incomplete form only
        // shows a tip, and otherwise the progress dialog opens and the request is sent.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.tip_network_error));
            return;
        } else if (!isInfoComplete()) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.profile_complete_info_tip));
        } else {
            // The progress dialog is created once and reused on later saves; it can be cancelled,
            // and ProfileCancelListener handles that.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, "",
                        getString(R.string.saveing), true, true);
                progressDialog.setOnCancelListener(new ProfileCancelListener(this));
            } else {
                progressDialog.show();
            }
            ProfileUpdateCallback addCallback = new ProfileUpdateCallback(
                    this);

            // The update handler is kept in the callback field, while the add handler stays local.
            callback = new ProfileRemoveCallback(
                    this);
            if (!userExists) {
                ProfileApi.addProfile(userId, user, addCallback);
            } else {
                ProfileApi.updateProfile(userId, user, callback);
            }
        }

    }

    // 资料保存后：需要时根据用户资料补建第一条工作经历，否则结束界面
    static void onProfileSaved(EditProfileBaseActivity activity) {
        // For a new record, only the first call (saveCount reaching 1) builds a Profession and
        // posts it. It takes the user's company, department and title, a new id, company id "0",
        // empty dates and isCurrent "0"; later calls do nothing. For an existing record, the
        // progress dialog closes and the screen finishes with RESULT_OK.
        if (activity.isNewRecord()) {
            activity.saveCount++;
            if (activity.saveCount == 1) {
                Profession profession = new Profession();
                profession.setUserId(activity.user.getUserId());
                profession.setProfessionId(UiUtil.randomUuidCompact());
                profession.setCompanyId("0");
                profession.setCompany(activity.user.getCompany());
                profession.setDepartment(activity.user.getDep());
                profession.setTitle(activity.user.getTitle());
                profession.setStartTimeStr("");
                profession.setEndTimeStr("");
                profession.setIsCurrent("0");
                ProfileApi.addProfession(profession,
                        new EditProfessionCallback(activity, profession));
            }
        } else {
            activity.setResult(RESULT_OK);
            UiUtil.dismissDialogSafely(activity, activity.progressDialog);
            activity.finish();
        }
    }

    protected abstract boolean isNewRecord();

    protected static int insertSorted(ProfileItem profile,
            ArrayList<ProfileItem> itemList) {
        if (itemList == null || profile == null)
            return -1;
        // Finds the first item whose type is greater than the new one and inserts before it, so
        // items of equal type keep their insertion order. For example, types [1, 2, 2, 4] plus a
        // type 2 give position 3. Returns -1 and changes nothing when the list or the item is
        // null.
        int pos = 0;
        int profileLabel = profile.type;
        while (pos < itemList.size()) {
            int itemLabel = itemList.get(pos).type;
            if (profileLabel < itemLabel)
                break;
            pos++;
        }
        itemList.add(pos, profile);
        return pos;
    }

    @Override
    public void onPictureResult(int requestCode, Object result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            UiUtil.hideKeyboard(this);
            finish();
            return;
       case R.id.layout_item:
    	   // Rows are told apart by comparing their label text with string resources; the row's
    	   // edit box gets focus before any branch runs.
    	   String label = ((TextView) v.findViewById(R.id.tv_label)).getText().toString();
           TextView contentTxt = (TextView) v.findViewById(R.id.tv_content);
           ((WithClearerEditText) v.findViewById(R.id.et_content)).getEditText().requestFocus();
           if (getString(R.string.tag_name).equals(label)) {
               UiUtil.hideKeyboard(this);
               Intent intent = new Intent();
               intent.setClass(context, EditTagActivity.class);
               intent.putExtra("Company", user.getCompany());
               intent.putExtra("Position", user.getTitle());
               startActivityForResult(intent, tagRequestCode);
            } else if (getString(R.string.area).equals(label)) {
                UiUtil.hideKeyboard(this);
                areaWindow = new AreaWheelWindow(this, contentTxt, false);

                areaWindow.showAtLocation((View) findViewById(R.id.layout_edit),
                    Gravity.BOTTOM, 0, 0);
            } else if (getString(R.string.weibo_sina).equals(label)) {
                // Binding starts only when the row shows the not-bound text.
                if (contentTxt.getText().toString()
                        .equals(getString(R.string.no_bind))) {
                    Intent oauthIntent = new Intent(context,
                            OauthActivity4Scope.class);
                    oauthIntent.putExtra("WEIBO_ACTION", "ACTION_BIND_WEIBO");
                    startActivityForResult(oauthIntent, weiboRequestCode);
                }
            } else if (getString(R.string.pref_my_account_item_renren)
                    .equals(label)) {
                if (contentTxt.getText().toString()
                        .equals(getString(R.string.pref_my_account_not_bind_renren_edit))) {
                    new Intent(this,
                            RennLoginActivity.class).putExtra("RENREN_ACTION",
                            "ACTION_BIND_RENREN");
                }

            }
        default:
            return;
        }
    }

    /**
     * The default lets every save through; subclasses override it to require fields.
     */
    protected boolean isInfoComplete() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the tag editor closes this screen; other request codes, including the
        // weibo one, go to the superclass.
        if (requestCode == tagRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
