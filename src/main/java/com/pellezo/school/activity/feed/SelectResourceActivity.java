/*
 * Screen for choosing industries, functions and tags for a piece of content. onCreate reads the
 * passed content, tags, industries and functions and binds the views. If any industry or function
 * is chosen, it asks the server for tags matching them; separately, it asks for tags found in the
 * content, and both replies go to callbacks built with this activity. Picking industries or
 * functions opens a list screen with request code 257 or 256, whose result comes back through
 * onActivityResult, which redraws the rows and requests tags again. OK returns the checked tags
 * plus the current industries and functions to the caller.
 */
package com.pellezo.school.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.net.FeedApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.FeedFunction;
import com.pellezo.school.model.entity.FeedIndustry;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.TagStore;
import com.pellezo.school.view.EditorStyle;
import com.pellezo.school.view.OnTagsChangedListener;
import com.pellezo.school.view.ResourceLinearLayout;
import com.pellezo.school.view.TagsEditorView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择行业/类别/标签的主界面
 * 包括行业/类别/标签的显示
 * 以及，对标签进行选择
 * 但是，选择行业/类别时候的具体选择在单独的界面进行
 */
public class SelectResourceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnTagsChangedListener {

    
    //内容
    private String content;
    //标签的编辑控件
    TagsEditorView tagsEditor;
    //当前选择的标签标签列表
    List<Tag> selectedTags;
    //行业列表
    private List<FeedIndustry> industries;
    //类别列表
    private List<FeedFunction> functions;
    //行业与类别的id列表
    private List<String> functionIds;
    private List<String> industryIds;
    private final int flags = 768;
    //行业与类别的显示栏
    private ResourceLinearLayout industryLayout, functionLayout;
    //选择行业或者选择类别button
    private ImageView industryButton, functionButton;
    //顶背景那个确定，进行保存的button
    private Button okButton, backButton;
    //进度条
    ProgressBar progressBar;
    //选择了多少项标签
    TextView selectedCountView;
    Handler handler;
    //内容中的标签，总的标签
    List<Tag> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_resource);
        content = getIntent().getStringExtra("content");
        // The caller must put extras on the intent, since getExtras() is used without a check. The
        // tags, industrys and functions lists may each be absent, which leaves that field null.
        Bundle bundle = getIntent().getExtras();
        selectedTags = bundle.getParcelableArrayList("tags");
        industries = bundle.getParcelableArrayList("industrys");
        functions = bundle.getParcelableArrayList("functions");
        // Both id lists start empty here and are refilled by refreshResources on each call, so
        // they must exist before it runs.
        functionIds = new ArrayList<String>();
        industryIds = new ArrayList<String>();
        // Views must be bound and listeners set before refreshResources, which writes to those
        // views.
        onLoadData();
        onReloadData();
        handler = new ResourceHandler(this);
        
        /**
         * 如果有行业选择或者有类别选择，
         * 执行refreshResources(true)
         * 实现行业、类别及进度条的显示
         * 并且与服务器通信，
         * 向服务器请求标签
         * 
         * 不然，执行refreshResources(false)
         * 不请求标签！
         */
        if((industries != null && industries.size() > 0)
                || (functions != null && functions.size() > 0)){
            refreshResources(true);
        }else{
            refreshResources(false);
        }  
        // userId comes from the base activity and content is the text the caller passed; both are
        // sent as POST parameters.
        String userId = this.userId;
        String content = this.content;
        ResourceListCallback callback = new ResourceListCallback(this);
        com.http.client.RequestParams params = new com.http.client.RequestParams();
        params.put("userId", userId);
        params.put("content", content);
        /**
         * 通过URL发送Post请求，请求内容中的标签，
         * 返回结果交给ResourceListCallback处理
         */
        ApiClient.post("http://api.feeds.example/tag/getContentTags", params, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // 256 is the code used when opening the function list and 257 the industry list; a
       // cancelled screen or missing data leaves the current list untouched.
       switch(requestCode){
            case 256:
                if (resultCode == RESULT_OK && data != null) {
                    functions = data.getParcelableArrayListExtra("selectedList");
                    Logger.debug("mSelectedFunctionList=" + functions);
                    refreshResources(true);
                }
                break;
            case 257:
                if (resultCode == RESULT_OK && data != null) {
                    industries = data.getParcelableArrayListExtra("selectedList");
                    Logger.debug("mSelectedIndustryList=" + industries);
                    refreshResources(true);
                }
            default:
                break;
       }
    }

    /**
     * 通过viewid将控件与本地变量连接
     */
    @Override
    public final void onLoadData() {
        industryLayout = (ResourceLinearLayout) findViewById(R.id.ll_industry);
        functionLayout = (ResourceLinearLayout) findViewById(R.id.ll_function);
        industryButton = (ImageView) findViewById(R.id.btn_sel_industry);
        functionButton = (ImageView) findViewById(R.id.btn_sel_function);
        tagsEditor = (TagsEditorView) findViewById(R.id.tags_editor);
        EditorStyle editorStyle = new EditorStyle();
        editorStyle.visibleCount = 10;
        editorStyle.subTextSize = 14.0F;
        tagsEditor.setConfig(editorStyle);
        tagsEditor.setSelectionListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        backButton = (Button) findViewById(R.id.btn_back);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        selectedCountView = (TextView) findViewById(R.id.tv_sel_count);
    }
    /**
     * 设置点击事件的监听
     */
    @Override
    public final void onReloadData() {
        industryButton.setOnClickListener(this);
        functionButton.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        functionLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 内容中的标签设为选中，再补上本地保存的标签，按标签内容去重
     */
    List<Tag> mergeStoredTags(List<Tag> contentTags) {
        List<Tag> result = new ArrayList<Tag>();
        // Keyed by cleaned tag text in insertion order, so content tags come first and a stored
        // tag with the same text is dropped. Example: content tags ' a' plus a newline and 'b',
        // with stored tags 'b' and 'c', give a and b (both checked) and then c. Empty content tags
        // are skipped, and a null list yields the stored tags alone.
        LinkedHashMap<String, Tag> tagMap = new LinkedHashMap<String, Tag>();
        for (int i = 0; contentTags != null && i < contentTags.size(); i ++) {
            Tag tag = contentTags.get(i);
            if (!TextUtils.isEmpty(tag.tagContent)) {
                // Cleans and checks the passed Tag objects in place, so the caller's list sees the
                // change. A repeated text replaces the earlier value but keeps its first position.
                tag.tagContent = tag.tagContent.trim().replaceAll("\r", "").replaceAll("\n", "");
                tag.checked = true;
                tagMap.put(tag.tagContent, tag);
            }
        }
        // Stored tags are matched on their text as is, without trimming, and keep their own
        // checked state.
        for (Tag tag : TagStore.getStoredTags()) {
            if (!tagMap.containsKey(tag.tagContent)) {
                tagMap.put(tag.tagContent, tag);
            }
        }
        result.addAll(tagMap.values());
        return result;
    }

    /**
     * 已选中的标签在前，再补上其他标签，按标签内容去重
     */
    List<Tag> mergeTags(List<Tag> checkedTags, List<Tag> otherTags) {
        List<Tag> result = new ArrayList<Tag>();
        // Same ordering as mergeStoredTags but with any second list. Example: checked 'x' and
        // other tags 'x ' and 'y' give x (checked) and then y, because 'x ' cleans to a key
        // already present and is skipped.
        LinkedHashMap<String, Tag> tagMap = new LinkedHashMap<String, Tag>();
        for (int i = 0; checkedTags != null && i < checkedTags.size(); i ++) {
            Tag tag = checkedTags.get(i);
            if (!TextUtils.isEmpty(tag.tagContent)) {
                tag.tagContent = tag.tagContent.trim().replaceAll("\r", "").replaceAll("\n", "");
                tag.checked = true;
                tagMap.put(tag.tagContent, tag);
            }
        }
        for (int i = 0; otherTags != null && i < otherTags.size(); i ++) {
            Tag tag = otherTags.get(i);
            String tagContent = tag.tagContent;
            if (!TextUtils.isEmpty(tagContent)) {
                String cleanContent = tagContent.trim().replaceAll("\r", "").replaceAll("\n", "");
                if (!tagMap.containsKey(cleanContent)) {
                    // A tag from the second list is cleaned only when it is added, and its checked
                    // flag is left as it was.
                    tag.tagContent = cleanContent;
                    tagMap.put(tag.tagContent, tag);
                }
            }
        }
        result.addAll(tagMap.values());
        return result;
    }

    final void highlightCount() {
        // Colours exactly the first character with font_blue and the rest with an opaque dark
        // grey. The text set just before must therefore be at least one character long and start
        // with the count.
        SpannableStringBuilder ssb = new SpannableStringBuilder(selectedCountView.getText().toString());
        ForegroundColorSpan countSpan = new ForegroundColorSpan(getResources().getColor(R.color.font_blue));
        ForegroundColorSpan restSpan = new ForegroundColorSpan(0xFF0F0F0F);
        ssb.setSpan(countSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(restSpan, 1, selectedCountView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectedCountView.setText(ssb);
    }

    /**
     * 显示已选数量和标签列表，隐藏进度条
     */
    void showTags() {
        // Requires selectedTags and tags to be non-null. resource_selected is formatted with the
        // selected count and then the total, e.g. 2 then 9, before highlightCount colours the
        // leading character.
        selectedCountView.setText(getString(R.string.resource_selected, Integer.valueOf(selectedTags.size()),
                Integer.valueOf(tags.size())));
        highlightCount();
        progressBar.setVisibility(View.GONE);
        selectedCountView.setVisibility(View.VISIBLE);
        tagsEditor.setVisibility(View.VISIBLE);
        tagsEditor.setTags(tags);
        tagsEditor.postInvalidate();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
        //确定
        /**
         * 获得当前的标签及行业、类别，
         * 通过setResult(RESULT_OK, intent)返回给上一个界面
         */
            case R.id.btn_ok:
                List<Tag> selected = tagsEditor.getCheckedTags();
                intent = new Intent();
                Bundle bundle = new Bundle();
                // The casts need ArrayList instances; the industry and function lists come from
                // getParcelableArrayList, which returns ArrayList. The result key here is
                // 'industries', while onCreate reads 'industrys'.
                bundle.putParcelableArrayList("tags", (ArrayList<Tag>) selected);
                bundle.putParcelableArrayList("industries", (ArrayList<FeedIndustry>) industries);
                bundle.putParcelableArrayList("functions", (ArrayList<FeedFunction>) functions);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            // btn_ok has no break, so it arrives here and finishes after setResult.
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sel_industry:
            case R.id.ll_industry:
                // Captures the checked tags in selectedTags before opening the industry list; 257
                // is the code onActivityResult expects for industries.
                selectedTags = tagsEditor.getCheckedTags();
                SelectResourceListActivity.start(this, getString(R.string.title_sel_industry), industries, 257);
                break;
            case R.id.btn_sel_function:
            case R.id.ll_function:
                selectedTags = tagsEditor.getCheckedTags();
                // Same for functions, with code 256.
                SelectFunctionListActivity.start(this, getString(R.string.title_sel_function), functions, 256);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    
    }
    /**
     * 刷新类别、行业,并进行标签的请求
     * @param poutSel 是否向服务器请求标签
     */
    private void refreshResources(boolean poutSel) {
        // One name list serves both rows: it is cleared after the industry pass and refilled with
        // function names.
        List<String> industryNames = new ArrayList<String>();
        Logger.debug("setResourceView() called");
        // Ids are cleared so that repeated calls, e.g. after each onActivityResult, rebuild them
        // instead of appending.
        industryIds.clear();
        functionIds.clear();
        // With items, the chip row is shown and the add button hidden; with none, the button is
        // shown so the user can open the list.
        if(industries != null && industries.size() > 0){
            for(int i = 0; i < industries.size(); i ++){
                industryNames.add(industries.get(i).name);
                industryIds.add(industries.get(i).id);
            }
            industryLayout.setIndicatorTexts(industryNames);
            industryButton.setVisibility(View.GONE);
            industryLayout.setVisibility(View.VISIBLE);
        }else{
            industryButton.setVisibility(View.VISIBLE);
            industryLayout.setVisibility(View.GONE);
        }
        industryNames.clear();
        
        if (functions != null && functions.size() > 0) {
            for (int i = 0; i < functions.size(); i ++) {
                industryNames.add(functions.get(i).name);
                functionIds.add(functions.get(i).id);
            }
            functionLayout.setIndicatorTexts(industryNames);
            functionButton.setVisibility(View.GONE);
            functionLayout.setVisibility(View.VISIBLE);
        } else {
            functionButton.setVisibility(View.VISIBLE);
            functionLayout.setVisibility(View.GONE);
        }
        // Without a tag request, only the two rows are updated; the progress bar, count and editor
        // keep their state.
        if(!poutSel){
            return;
        }
        try{
            // The editor goes INVISIBLE rather than GONE, so it keeps its layout space while the
            // tag request runs.
            progressBar.setVisibility(View.VISIBLE);
            selectedCountView.setVisibility(View.GONE);
            tagsEditor.setVisibility(View.INVISIBLE);
        /**
         * 通过以下回调来实现标签的显示
         */
            FeedApi.getFeedTags(userId, industryIds, functionIds, -1, -1, new ResourceTagListCallback(this));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 标签选择监听接口
     *@param newTags是新添加的标签
     */
    @Override
    public final void onTagsChanged(List<Tag> newTags) {
        //在UI线程中执行更新
        runOnUiThread(new ResourceSelectedUpdater(this, newTags));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume pair with the page end and pause in onPause under the same page
        // name.
        com.umeng.analytics.MobclickAgent.onPageStart("select feed tag");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("select feed tag");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
