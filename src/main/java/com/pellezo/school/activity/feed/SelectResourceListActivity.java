/*
 * Screen for choosing industries from a fixed list, with the row checkbox listener capping new
 * picks at three. start opens it for a result with the already chosen list. onCreate parses every
 * industry from a JSON string resource into industryMap and the passed choices into selectedMap,
 * both keyed by id, then binds views and builds the list adapter and the row of selected chips. OK
 * returns selectedMap's values under 'selectedList'; back returns no result.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.FeedIndustry;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectResourceListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the title extra, shared by start and onCreate.
     */
    public static String EXTRA_TITLE;

    private String title;
    //选择标题
    private TextView titleView;
    private Button backButton, okButton; 
    private TextView foldButton; 
    private ListView listView;
    //已选择多少行业
    private TextView selectedCountView;
    //已选择多少行业布局
    private LinearLayout selectedResourcesLayout;
    //已选择的行业条目容器
    private LinearLayout selectedItemsLayout;
    ResourceListAdapter adapter;
    private final int maxSelect = 3;

    //已选择的行业，按id保存
    LinkedHashMap<String, FeedIndustry> selectedMap;
    //所有的行业
    private LinkedHashMap<String, FeedIndustry> industryMap;

    /**
     * 打开行业选择界面
     * @param activity
     * @param title 标题
     * @param selectedList 已选择的行业
     */
    public static void start(Activity activity, String title, List<FeedIndustry> selectedList, int requestCode) {
        // selectedList must be an ArrayList or null for the cast below; the caller gets the choice
        // back in onActivityResult under the given requestCode.
        Logger.debug("selectedList=" + selectedList);
        //意图对象
        Intent intent = new Intent(activity, SelectResourceListActivity.class);
        //将标题带入意图对象
        intent.putExtra(EXTRA_TITLE, title);
        Bundle bundle = new Bundle();
        //将所选的链表存进包裹
        bundle.putParcelableArrayList("selectedList", (ArrayList<FeedIndustry>) selectedList);
        intent.putExtras(bundle);
        // startActivityForResult 跳转到选择行业界面
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得标题
        title = getIntent().getStringExtra(EXTRA_TITLE);
        setContentView(R.layout.activity_select_resource_list);

        industryMap = new LinkedHashMap<String, FeedIndustry>();
        /**
         * 灰色知识点：
         * 通常写成代码就像这样
         * Try
         *  {
         *  　可能有异常的代码
         *  }
         *    catch (　Exception e　)
         *  {
         *   Handle the exception  
         *  }
         * 当代码块中的可能有异常的代码遇到异常时,
         * 程序就直接跳过try代码块中紧接着异常出现
         * 位置的代码,转向执行catch中的异常处理代码,
         * 此时如果catch代码段中有错误提示或其他处理,
         * 程序就会执行该处理代码,唯对该异常处理完毕才
         * 转向catch代码段下的其他代码,完成容错处理过程
         * 
         * 予以下面代码中，catch内容是e.printStackTrace();
         * 相当于一个错误提示，至于为什么出错，出现什么错误，出错位置，出错原因等具体信息，
         * 正常在输出界面那里会显示的哟。
         */
        try {
            //R.string.industry_def_value中记载了所有行业的信息
            JSONArray jsonArray = new JSONArray(getString(R.string.industry_def_value));
            // Each entry maps code to id, name to name and parent to parentId. A repeated code
            // keeps its first position but the last object. A parse error stops the loop and keeps
            // the industries read so far.
            for (int i = 0; i < jsonArray.length(); i ++) {
                FeedIndustry industry = new FeedIndustry();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                industry.id = jsonObject.optString("code");
                industry.name = jsonObject.optString("name");
                industry.parentId = jsonObject.optString("parent");
                industryMap.put(industry.id, industry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Chosen industries are keyed by id as well, so onCheckBoxClick can test membership by id;
        // a duplicate id in the passed list keeps one entry.
        Bundle bundle = getIntent().getExtras();
        List<FeedIndustry> list = bundle.getParcelableArrayList("selectedList");
        selectedMap = new LinkedHashMap<String, FeedIndustry>();
        if (list != null) {
            for (FeedIndustry item : list) {
                selectedMap.put(item.id, item);
            }
        }
        // The maps must exist before these run, since onReloadData builds the adapter from
        // industryMap and draws chips from selectedMap.
        onLoadData();
        onReloadData();
    }

    @Override
    public final void onLoadData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        backButton = (Button) findViewById(R.id.btn_back);
        foldButton = (TextView) findViewById(R.id.tv_fold);
        okButton = (Button) findViewById(R.id.btn_ok);
        listView = (ListView) findViewById(R.id.resource_list);
        selectedCountView = (TextView) findViewById(R.id.tv_sel_count);
        selectedResourcesLayout = (LinearLayout) findViewById(R.id.ll_selected_resource);
        selectedItemsLayout = (LinearLayout) findViewById(R.id.ll_selected_items);
    }

    @Override
    public final void onReloadData() {
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        foldButton.setOnClickListener(this);
        // The adapter receives a new list holding every industry in parse order.
        adapter = new ResourceListAdapter(this, this, new ArrayList<FeedIndustry>(industryMap.values()));
        listView.setAdapter(adapter);
        refreshSelectedItems();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED, which
                // SelectResourceActivity ignores.
                finish();
                break;
                
            case R.id.btn_ok:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Values come in the order they were chosen, under the key SelectResourceActivity
                // reads in onActivityResult.
                bundle.putParcelableArrayList("selectedList", new ArrayList<FeedIndustry>(selectedMap.values()));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_fold:
                // Toggles the selected-chips panel and swaps the label between the fold and unfold
                // strings.
                if (selectedResourcesLayout.getVisibility() == View.VISIBLE) {
                    foldButton.setText(getString(R.string.resource_unfold));
                    selectedResourcesLayout.setVisibility(View.GONE);
                } else {
                    foldButton.setText(getString(R.string.resource_fold));
                    selectedResourcesLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    final void refreshSelectedItems() {
        // Rebuilds every chip from scratch, so it must be called after each change to selectedMap
        // to keep the row and count in step.
        selectedItemsLayout.removeAllViews();
        View.OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                // One listener serves all chips, and each delete icon carries its FeedIndustry.
                // Removing it also notifies the adapter so the list can redraw, then rebuilds the
                // chips.
                FeedIndustry tag = (FeedIndustry) v.getTag();
                selectedMap.remove(tag.id);
                adapter.notifyDataSetChanged();
                refreshSelectedItems();
            }
        };
        for (FeedIndustry item : selectedMap.values()) {
            View selectedItemView = LayoutInflater.from(this).inflate(R.layout.item_resource_selected_item, null);
            TextView textView = (TextView) selectedItemView.findViewById(R.id.item_reource);
            textView.setText(item.name);
            ImageView imageView = (ImageView) selectedItemView.findViewById(R.id.item_del);
            imageView.setTag(item);
            imageView.setOnClickListener(listener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            selectedItemsLayout.addView(selectedItemView, lp);
        }
        // industry_selected is formatted with the current count, e.g. 2 after two picks.
        selectedCountView.setText(getString(R.string.industry_selected, selectedMap.size()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume pair with the page end and pause in onPause under the same page
        // name.
        com.umeng.analytics.MobclickAgent.onPageStart("select industry");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("select industry");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
