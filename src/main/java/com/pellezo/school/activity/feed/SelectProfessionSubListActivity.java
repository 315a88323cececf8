/*
 * Lists the child professions passed in the "SubList" parcelable extra under the title given in
 * "parentPro". The adapter builds the rows and also handles row taps itself. The back button just
 * closes the screen without setting a result.
 */
package com.pellezo.school.activity.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.ProfileProfession;

import java.util.List;

/**
 * 职业选择
 */
public class SelectProfessionSubListActivity extends BaseActivity implements View.OnClickListener{


    private Button backButton;
    private ListView listView;
    private ProfessionSubListAdapter adapter;
    private List<ProfileProfession> professions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profession_sub_list);
        // getExtras() must be non-null, so the screen has to be started with extras present.
        professions = getIntent().getExtras().getParcelableArrayList("SubList");
        String tv_title = getIntent().getStringExtra("parentPro");
        // An empty or missing title leaves the layout's own title text.
        if(!TextUtils.isEmpty(tv_title)){
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(tv_title);
        }
        onLoadData();
        onReloadData();
    }

    @Override
    public final void onLoadData() {
        backButton = (Button) findViewById(R.id.btn_back);
        listView = (ListView) findViewById(R.id.resource_list);
    }

    @Override
    public final void onReloadData() {
        backButton.setOnClickListener(this);
        adapter = new ProfessionSubListAdapter(this,this,professions);
        listView.setAdapter(adapter);
        // The adapter serves as the item click listener, so it handles taps with both this
        // activity and the list.
        listView.setOnItemClickListener(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // The back button finishes without calling setResult.
                finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("select profession");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("select profession");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
