/*
 * Collects the user's real name and school at sign-up and passes both to CompletePositionActivity.
 * onCreate prefills the name from the third-party account when it qualifies. It loads schools into
 * the schools list and picks a starting school: the stored university if the local database knows
 * it, otherwise the tsinghua string. It then requests a hot-user guide and refreshes the
 * university list. The loading flag stops concurrent university requests and keeps the picker
 * closed while set. The picker reports choices into localSchoolName, and that value is what
 * submitName checks.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.client.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.RequestHandle;
import com.pellezo.net.UnivApi;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.response.UnivallResponse;
import com.pellezo.school.model.response.UnivchangeResponse;
import com.pellezo.school.util.Pair;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.StringUtil;
import com.pellezo.school.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompleteNameActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    PointPagerAdapter adapter;
    Button btnReport;
    LinearLayout llPageDir;
    String localSchoolName;
    String universityName;
    /**
     * This value is handed to the wheel each time the picker opens.
     */
    int selectedIndex = 0;
    EditText inputName;
    TextView inputSchool;
    private RequestHandle pendingRequest;
    TextView tvNameTip;
    ViewPager vpHotUsers;
    /**
     * Shared with the picker, which holds the same list object.
     */
    List<Pair<Integer, String>> schools = new ArrayList<>();
    CompleteNameActivity$SchoolPicker schoolPicker;
    /**
     * True until the first picker opening has matched selectedIndex to the stored university.
     */
    boolean schoolsPending;
    BaseJsonHandler<UnivallResponse> univAllCallback;
    BaseJsonHandler<UnivchangeResponse> univChangeCallback;
    /**
     * Guards against starting a second university request. While set, the picker refuses to open.
     */
    boolean loading = false;

    /**
     * Returns true only if every character belongs to one of the listed CJK, full-width or
     * punctuation blocks. For example, "张三" passes and "Zhang" fails. An empty string passes
     * because the loop never runs.
     */
    private static boolean isChineseName(String name) {

        char[] tchar = name.toCharArray();
        for (int i = 0; i < tchar.length; i++) {

            Character.UnicodeBlock ub = Character.UnicodeBlock.of(tchar[i]);
            if (ub != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS &&
                    ub != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS &&
                    ub != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A &&
                    ub != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B &&
                    ub != Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION &&
                    ub != Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS &&
                    ub != Character.UnicodeBlock.GENERAL_PUNCTUATION) {
                return false;
            }

        }
        return true;
    }

    /**
     * Checks run in order, and each name failure shows the same tip_input_real_name toast. First
     * the trimmed length must be 2 to 6: "  王小明 " trims to 3 and passes, while "李" fails. Then
     * each character must pass StringUtil.isValidChar, and finally the name must pass
     * isChineseName. Only after that is an empty school reported.
     */
    final void submitName(String rawName, String school) {
        String name = rawName.trim();
        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 6) {
            ToastUtil.showToast(getApplicationContext(), R.string.tip_input_real_name);
            return;
        }


        // Acts as a flag: 1 means every character passed, and 0 stops at the first that failed.
        int i = 1;
        for (char t : name.toCharArray()) {
            if (!StringUtil.isValidChar(t)) {
                i = 0;
                break;
            }
        }

        if (i == 0) {
            ToastUtil.showToast(getApplicationContext(), R.string.tip_input_real_name);
            return;
        }

        if (!isChineseName(name)) {
            ToastUtil.showToast(getApplicationContext(), R.string.tip_input_real_name);
            return;
        }

        if (TextUtils.isEmpty(school)) {
            ToastUtil.showToast(getApplicationContext(), R.string.sel_school);
        } else {
            Intent intent = new Intent(this, CompletePositionActivity.class);
            intent.putExtra("InputName", name);
            intent.putExtra("InputSchool", school);
            startActivity(intent);
            return;
        }

    }

    private void loadUniversities() {

        // A call made while a request is running does nothing at all.
        if (!this.loading) {

            this.loading = true;
            this.univAllCallback = new UnivInfoCallback(this);
            String uid = this.userId;
            BaseJsonHandler<UnivallResponse> callback = this.univAllCallback;
            RequestParams params = new RequestParams();
            params.put("userId", uid);
            // Only userId is posted; the reply goes to UnivInfoCallback.
            ApiClient.post("http://api.campus.example/univ/all", params, callback);
        }
    }

    private void showPageDots(int count, int selected) {
        this.llPageDir.removeAllViews();
        // Dot 0 gets the selected drawable. Every later dot gets a 5dp left margin, converted to
        // pixels, so the dots sit spaced in a row.
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = (int) ScreenMetrics.dipToPx(this, 5.0F);
            }
            dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (i == 0) {
                dot.setImageResource(R.drawable.indicator_tag_edit_point_selected);
            } else {
                dot.setImageResource(R.drawable.indicator_tag_edit_point);
            }
            this.llPageDir.addView(dot, lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The whole school row and its text both open the picker.
            case R.id.ll_school_input:
            case R.id.input_school:
                showSchoolPicker();
                return;
            case R.id.btn_report:
                // The school sent is localSchoolName, which the picker keeps up to date, not the
                // text shown in inputSchool.
                submitName(this.inputName.getText().toString(), this.localSchoolName);
                return;
            default:
                return;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_name);

        this.inputSchool = ((TextView) findViewById(R.id.input_school));
        this.inputSchool.setOnClickListener(this);
        findViewById(R.id.ll_school_input).setOnClickListener(this);
        this.llPageDir = ((LinearLayout) findViewById(R.id.ll_page_dir));
        this.inputName = ((EditText) findViewById(R.id.input_name));
        this.btnReport = ((Button) findViewById(R.id.btn_report));
        this.tvNameTip = ((TextView) findViewById(R.id.tv_name_tip));
        this.vpHotUsers = ((ViewPager) findViewById(R.id.vp_hot_users));
        this.inputName.addTextChangedListener(new NameTextWatcher(this));
        this.inputName.setOnEditorActionListener(new EditorActionListener(this));
        String str = AccountStore.getThirdName(AccountStore.getThirdType());
        // A third-party name is prefilled only when the account type is not 1 and the name passes
        // isChineseName; otherwise the field starts blank.
        if (AccountStore.getThirdType() != 1 && isChineseName(str)) {
            this.inputName.setText(str);
        } else {
            this.inputName.setText("");
        }
        // Puts the cursor after any prefilled text.
        this.inputName.setSelection(this.inputName.getText().toString().length());
        UnVDao.loadNames(this, this.schools);

        universityName = AccountStore.getUniversityName();
        // An empty stored name, or one that UnVDao.existsUnV cannot find, falls back to the
        // tsinghua string for both the label and the value to submit.
        if(TextUtils.isEmpty(universityName) || !UnVDao.existsUnV(getApplication(), universityName)) {
            inputSchool.setText(getString(R.string.tsinghua));
            localSchoolName = getString(R.string.tsinghua);
        }else {
            inputSchool.setText(universityName);
            localSchoolName = universityName;
        }
        loadGuide();

        // Makes the next picker opening look up the stored university in the list.
        schoolsPending = true;

        // An empty list fetches every university. Otherwise changeUniv asks for changes since
        // univs_lastUpdateDate, which reads as 0 if it was never saved.
        if ((this.schools == null) || (this.schools.size() == 0)) {
            loadUniversities();
        } else if (!this.loading) {
            this.loading = true;
            this.univChangeCallback = new SaveUnivCallback(this);
            UnivApi.changeUniv(this.userId, PrefsUtil.getLong("univs_lastUpdateDate", 0L), this.univChangeCallback);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus opens the picker just as a click does.
        if (hasFocus) {
            showSchoolPicker();
        } else if (this.schoolPicker != null) {
            CompleteNameActivity$SchoolPicker.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("my name");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("my name");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.inputName.getWindowToken(), 0);
    }

    final void loadGuide() {
        // The earlier guide request is signalled with isActive(true) before its handle is
        // replaced.
        if (this.pendingRequest != null) {
            this.pendingRequest.isActive(true);
        }

        String uid = AccountStore.getUserId();
        String school = AccountStore.getUniversityName();
        LoadProfileCallback callback = new LoadProfileCallback(this);
        RequestParams params = new RequestParams();
        params.put("userId", uid);
        params.put("userId", uid);
        params.put("school", school);
        this.pendingRequest = ApiClient.post("http://api.campus.example/buddy/guide", params, callback);
    }

    // Lays out the hot users three to a page and binds the pages to the view pager.
    final void showHotUsers(List users) {
        ArrayList pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Rounds up to whole pages of three. For example, 7 users give (7+2)/3 = 3 pages, the last
        // holding one user; 0 users give no pages and no dots.
        int pageCount = (users.size() + 3 - 1) / 3;
        for (int page = 0; page < pageCount; page++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_lastest_news, null);
            for (int col = 0; col < 3; col++) {
                // Stops filling a partial last page once the users run out.
                if (page * 3 + col >= users.size()) {
                    break;
                }
                BannerItem user = (BannerItem) users.get(page * 3 + col);
                View item = inflater.inflate(R.layout.hot_user_item, null, false);
                ImageView avatar = (ImageView) item.findViewById(R.id.avatar);
                TextView name = (TextView) item.findViewById(R.id.name);
                TextView position = (TextView) item.findViewById(R.id.position);
                ImageLoader.getInstance().displayImage(user.imgUrl, avatar, ImageOptions.avatarWithHandlerOptions);
                name.setText(user.name);
                position.setText(user.title);
                // Zero width with equal weights makes the items on a page share the row width
                // evenly.
                layout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.33333334F));
            }
            pages.add(layout);
        }
        showPageDots(pageCount, 0);
        this.adapter = new PointPagerAdapter(this, pages);
        this.vpHotUsers.setAdapter(this.adapter);
        // The same adapter object also receives page-change events.
        this.vpHotUsers.setOnPageChangeListener(this.adapter);
    }

    private void showSchoolPicker() {

        if (this.loading) {
            ToastUtil.showToast(this, "正在获取学校信息，请稍后");
            return;
        }

        // An empty list starts a load (unless one is running) and asks the user to wait instead of
        // opening an empty wheel.
        if ((this.schools == null) || (this.schools.size() == 0)) {
            loadUniversities();
            ToastUtil.showToast(this, "正在获取学校信息，请稍后");
            return;
        }

        // Built once per activity; it keeps a reference to this.schools rather than a snapshot.
        if (this.schoolPicker == null) {
            schoolPicker = new CompleteNameActivity$SchoolPicker(this, this);
            this.schoolPicker.setListener(new ItemSelectListener(this));
            this.schoolPicker.setSchools(this.schools);
        }

        // 激活picker时判断当前学校, 保持之前所在学校
        if (this.schoolsPending) {

            this.universityName = AccountStore.getUniversityName();
            if (!TextUtils.isEmpty(this.universityName)) {
                Iterator<Pair<Integer, String>> iterator = this.schools.iterator();
                while (iterator.hasNext()) {
                    Pair<Integer, String> pair = iterator.next();
                    if (String.valueOf(pair.getValue()).equals(this.universityName)) {
                        // The match stores the pair's key, not its position in the list, and that
                        // key is what the wheel is later set to.
                        this.selectedIndex = pair.getKey().intValue();
                        break;
                    }
                }
            }
            // Cleared whether or not a match was found, so the lookup runs only once. Later
            // openings reuse the current selectedIndex.
            this.schoolsPending = false;
        }

        // show() must come first, because it creates the wheel that selectIndex uses.
        this.schoolPicker.show();
        this.schoolPicker.selectIndex(this.selectedIndex);
    }

}
