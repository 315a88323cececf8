/*
 * Lets the user type a company name (type 0) or a position (type 1) and returns it to the caller.
 * As the text changes, search() asks SearchSuggestApi for suggestions and showResults() fills the
 * list. Tapping a suggestion or confirming ends the screen: blank text gives RESULT_CANCELED,
 * otherwise RESULT_OK with the text in the "result" extra. The type also picks the hint, the
 * length limit, the suggestion category and the analytics page name.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.pellezo.net.RequestHandle;
import com.pellezo.net.SearchSuggestApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.Pair;
import com.pellezo.school.view.JwSearchBar;

import java.util.ArrayList;
import java.util.List;

public class CompanyPositionInputActivity
        extends BaseActivity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Button backButton;
    CompanyPositionAdapter adapter;
    int actionType;
    JwSearchBar searchBar;
    ListView listView;
    RequestHandle request;

    /**
     * Callers get the entered text back in onActivityResult under the requestCode they pass here.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity,
                CompanyPositionInputActivity.class);
        intent.putExtra("ACTION_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_position_input);

        // A missing extra reads as 0, so the screen then behaves as the company picker.
        actionType = getIntent().getIntExtra("ACTION_TYPE", 0);
        searchBar = ((JwSearchBar) findViewById(R.id.search_bar));
        listView = ((ListView) findViewById(R.id.list));
        listView.setOnItemClickListener(this);
        backButton = ((Button) findViewById(R.id.btn_back));
        backButton.setOnClickListener(this);

        EditText editText = this.searchBar.getEditText();
        int type = this.actionType;
        String hint;

        // Any type other than 0 or 1 gets an empty hint, though search() and the analytics still
        // treat it like a position.
        if (type == 0) {
            hint = "请输入公司名称";
        } else if (type == 1) {
            hint = "请输入职位名称";
        } else {
            hint = "";
        }

        editText.setHint(hint);
        JwSearchBar bar = this.searchBar;
        int currentType = this.actionType;
        // Company names allow 200 characters; positions and any other type allow 100.
        int maxLength = 100;
        if (currentType == 0) {
            maxLength = 200;
        }
        bar.setMaxLength(maxLength);
        this.searchBar.addTextWatcher(new CompanyPositionTextWatcher(this));
        this.searchBar.setActionButton("确定", 2, new PositionEditorActionListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each item is a Pair whose value is the suggestion text. Picking one copies it into the
        // search bar and submits at once, so the screen closes.
        Pair pair = (Pair) parent.getItemAtPosition(position);
        this.searchBar.setText((String) pair.getValue());
        submit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.searchBar.requestInputFocus();
    }

    @Override
    public void onClick(View view) {
        // Back cancels and returns early. The confirm button leaves the switch and falls through
        // to submit(), while other ids return without doing anything.
        switch (view.getId()) {
            default:
                return;
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                return;
            case R.id.btn_confirm:
        }
        submit();
    }

    final void submit() {
        // The emptiness check uses the trimmed text, but the result carries the text as typed. For
        // example, " Acme " is returned with its spaces.
        if ("".equals(this.searchBar.getText().trim())) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", this.searchBar.getText());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    // Requests suggestions for the keyword; an empty keyword clears the list.
    final void search(String keyword) {
        // An empty keyword sends no request; it shows an empty list so stale suggestions vanish.
        if (TextUtils.isEmpty(keyword)) {
            showResults(new ArrayList<Pair<Integer, String>>());
        } else {
            // The earlier handle is signalled with isActive(true) before it is replaced, so only
            // the newest handle is kept.
            if (this.request != null) {
                this.request.isActive(true);
            }
            // Type 0 asks for "company" suggestions; every other type asks for "title".
            String type = this.actionType == 0 ? "company" : "title";
            this.request = SearchSuggestApi.suggest(AccountStore.getUserId(), type, keyword, new CompanyPositionCallback(this));
        }
    }

    final void showResults(List<Pair<Integer, String>> list) {
        // The adapter is created on the first results and reused afterwards, so the list view
        // keeps one adapter.
        if (this.adapter == null) {
            this.adapter = new CompanyPositionAdapter(this, getApplicationContext());
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.setItems(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause picks the page name by the same rule, so each onPageStart is paired with a
        // matching onPageEnd.
        if (this.actionType == 0) {
            MobclickAgent.onPageStart("choose company");
        } else {
            MobclickAgent.onPageStart("choose position");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.actionType == 0) {
            MobclickAgent.onPageEnd("choose company");
        } else {
            MobclickAgent.onPageEnd("choose position");
        }
        MobclickAgent.onPause(this);
    }
}
