/*
 * Screen where the user builds a friend search filter from a city, an industry and a company name.
 * City and industry are picked in separate screens started for request codes 273 and 546. The
 * company field fetches server suggestions as the user types and shows them in a dropdown. Confirm
 * starts the search results screen with code 820, and a RESULT_OK from it closes this screen too.
 * refreshConfirmState enables confirm when any filter value is set; it runs on creation and after
 * each returned result.
 */
package com.pellezo.school.activity.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.net.RequestHandle;
import com.pellezo.net.SearchSuggestApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.profile.SelectCityActivity;
import com.pellezo.school.activity.profile.SelectIndustryActivity;
import com.pellezo.school.util.Pair;
import com.pellezo.school.util.UiUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索
 */
public class FilterFriendsActivity extends BaseActivity implements View.OnClickListener {
    private Context appContext;
    private TextView cancelText;
    private TextView confirmText;
    private TextView clearText;
    private TextView cityText;
    private TextView industryText;
    private RelativeLayout cityLayout;
    private RelativeLayout industryLayout;
    /**
     * Filter values start as empty strings rather than null, so the first refreshConfirmState sees
     * nothing set.
     */
    private String cityValue = "";
    private String industryValue = "";
    /**
     * The industry id, not its display name, is sent as the "industry" extra and checked by
     * refreshConfirmState.
     */
    private String industryId = "";
    /**
     * Read from companyInput only when confirm is tapped, and reset by clear.
     */
    String companyValue = "";

    AutoCompleteTextView companyInput;//公司
    /**
     * Last keyword sent for suggestions; requestSuggestions compares against it so the same
     * keyword is not requested twice, and the suggestion click listener sets it as well.
     */
    String companyKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_friends);
        appContext = getApplicationContext();
        cancelText = (TextView)findViewById(R.id.filter_cancel);
        confirmText = (TextView)findViewById(R.id.filter_confirm);
        clearText = (TextView)findViewById(R.id.filter_clear);
        cityLayout = (RelativeLayout)findViewById(R.id.filter_city_rl);
        industryLayout = (RelativeLayout)findViewById(R.id.filter_industry_rl);
        cityText = (TextView)findViewById(R.id.filter_city);
        industryText = (TextView)findViewById(R.id.filter_industry);

        companyInput = (AutoCompleteTextView) findViewById(R.id.filter_company);
        // Threshold 1 lets filtering start from the first typed character.
        companyInput.setThreshold(1);
        companyInput.addTextChangedListener(new FilterSearchWatcher(this));
        // Runs while every value is still empty, so confirm starts disabled.
        refreshConfirmState();
        cityLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        clearText.setOnClickListener(this);
    }

    final void refreshConfirmState() {

        // Company counts through companyValue, not the live text of companyInput, so text that is
        // only typed does not enable confirm here.
        if (!TextUtils.isEmpty(companyValue)
                || !TextUtils.isEmpty(cityValue) || !TextUtils.isEmpty(industryId)) {
            confirmText.setEnabled(true);
        } else {
            confirmText.setEnabled(false);
        }
    }

    // 关键词变化时取消上一次请求并重新请求公司联想
    static void requestSuggestions(FilterFriendsActivity activity, int type, String keyword) {
        // The request always asks for "company" suggestions and its callback gets type 0, whatever
        // type is passed in.
        if (!TextUtils.equals(activity.companyKeyword, keyword)) {
            activity.companyKeyword = keyword;
            // An earlier request that is still running is cancelled, so only the newest keyword's
            // request is left running.
            if (activity.searchTask != null && !activity.searchTask.isFinished()) {
                activity.searchTask.cancel(true);
            }
            activity.searchTask = SearchSuggestApi.suggest(activity.userId, "company", keyword,
                    new FilterResultCallback(activity, 0));
        }
    }

    // 显示公司联想下拉列表
    static void showSuggestions(FilterFriendsActivity activity, List list, int type) {
        // Each list element must be a Pair whose value is a String, or the casts throw.
        LinkedList<String> suggestions = new LinkedList<>();
        for (int index = 0; index < list.size(); index++) {
            suggestions.add((String) ((Pair) list.get(index)).getValue());
        }
        // An empty result leaves the current adapter and dropdown as they were.
        if (suggestions.size() > 0) {
            ArrayAdapter adapter = new SuggestAdapter(activity, activity, R.layout.sugesstion_item, type);
            // Only type 0 fills the adapter and shows the dropdown.
            if (type == 0) {
                for (String suggestion : suggestions) {
                    adapter.add(suggestion);
                }
                activity.companyInput.setAdapter(adapter);
                activity.companyInput.showDropDown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_cancel:
                UiUtil.finishActivity(this);
                break;
            case R.id.filter_city_rl:
                Intent intent = new Intent();
                intent.setClass(appContext, SelectCityActivity.class);
                // Both pickers get "Flag" 1; the distinct request codes are what let
                // onActivityResult tell their results apart.
                intent.putExtra("Flag", 1);
                startActivityForResult(intent, 273);
                break;
            case R.id.filter_industry_rl:
                Intent industryIntent = new Intent();
                industryIntent.setClass(appContext, SelectIndustryActivity.class);
                industryIntent.putExtra("Flag", 1);
                startActivityForResult(industryIntent, 546);
                break;
            case R.id.filter_confirm:
                Intent filterIntent = new Intent();
                filterIntent.setClass(this, SearchFilterFriendsActivity.class);
                filterIntent.putExtra("city", cityValue);
                filterIntent.putExtra("industry", industryId);
                // The company is taken from the input at confirm time, so typed text is used even
                // if no suggestion was picked.
                companyValue = companyInput.getText().toString();
                filterIntent.putExtra("company", companyValue);
                filterIntent.putExtra("major", "");
                startActivityForResult(filterIntent, 820);
                break;
            case R.id.filter_clear:
                // Clear resets the values and fields but does not call refreshConfirmState, so
                // confirm keeps its current enabled state.
                cityValue = "";
                industryValue = "";
                industryId = "";
                companyValue = "";
                companyInput.setText("");
                cityText.setText("");
                industryText.setText("");
                break;
        }
    }

    /**
     * Handle of the latest suggestion request, kept so it can be cancelled; null until the first
     * request.
     */
    RequestHandle searchTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 32930
                && data != null) {
        } else if (requestCode == 273 && data != null) {
            // If the extra is missing, cityValue becomes null, which TextUtils.isEmpty still
            // treats as empty.
            cityValue = data.getStringExtra("city");
            cityText.setText(cityValue);
        } else if (requestCode == 546 && data != null) {
            industryValue = data.getStringExtra("industry");
            industryId = data.getStringExtra("industryId");
            industryText.setText(industryValue);
        } else if (requestCode == 820 && resultCode == RESULT_OK) {
            finish();
        }
        // Runs after every result, including ones for unmatched request codes.
        refreshConfirmState();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
