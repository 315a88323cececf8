/*
 * Shows the profession categories stored for the school passed in the "schoolName" extra, and
 * returns the tapped one to the caller as "SelectProfession". The categories come from UnVDao for
 * that school. If none are stored, the list falls back to a single entry for other departments.
 * The screen closes straight away with a toast when no school name was given. Results arriving
 * under request code 32931 are passed through to this screen's own caller, together with their id.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.entity.UnN;
import com.pellezo.school.model.entity.UnV;
import com.pellezo.school.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业选择
 */
public class SelectProfessionListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private String schoolName;//学校名称

    private Button backButton;
    private ListView listView;
    private SelectProfessionAdapter adapter;
    List<UnN> professions;

    /**
     * The caller gets the result under request code 32930.
     */
    public static void start(Activity activity,String schoolName){
        Intent intent = new Intent(activity,SelectProfessionListActivity.class);
        intent.putExtra("schoolName",schoolName);
        activity.startActivityForResult(intent, 32930);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profession_list);
        schoolName  = getIntent().getStringExtra("schoolName");
        // Views are looked up first because onReloadData uses backButton and listView.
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
        // The list is reused and cleared, so calling reload again does not duplicate entries.
        if(professions == null) professions = new ArrayList<UnN>();
        professions.clear();
        UnV list = UnVDao.queryUnV(this, schoolName);
        // A missing record for the school yields the single fallback entry instead of an empty
        // list.
        if(list != null) {
            professions.addAll(list.getN());
        }else{
            UnN item = new UnN();
            item.setV("其他院系");
            professions.add(item);
        }
        adapter = new SelectProfessionAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is accepted as long as data is present. Both the profession name and its
        // id are forwarded and this screen finishes.
        if(requestCode == 32931 && data != null) {
            String school = data.getStringExtra("SelectProfession");
            String schoolId = data.getStringExtra("SelectProfessionId");
            Intent intent = new Intent();
            intent.putExtra("SelectProfession",school);
            intent.putExtra("SelectProfessionId",schoolId);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("select profession category");
        com.umeng.analytics.MobclickAgent.onResume(this);
        // The check runs on resume, after onCreate has already built the list, and it finishes the
        // screen when the school name is null or empty.
        if(TextUtils.isEmpty(schoolName)){
            ToastUtil.showToast(this,"请先选择学校");
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("select profession category");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the list end are ignored, as are entries with an empty name. Only the
        // name is returned, with no id.
        if(professions != null && professions.size() - 1 >= position){
            UnN sl = professions.get(position);
            if(!TextUtils.isEmpty(sl.getV())){
                Intent intent = new Intent();
                intent.putExtra("SelectProfession",sl.getV());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        }
    }
}
