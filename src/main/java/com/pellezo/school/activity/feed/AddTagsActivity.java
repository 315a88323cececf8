/*
 * Lets the user pick at most one of eight feed tags and hands the choice back to the caller. Each
 * tag is an int from 1 to 8 tied to one radio button, and 0 means none. onCreate reads the earlier
 * choice from the "on_click_no" extra and checks its button. onClick toggles tags and keeps only
 * one button checked by clearing the old one through uncheckSelected. The OK button sends the
 * number back under the same extra key and finishes.
 */
package com.pellezo.school.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

/**
 * 功能: 添加分组
 */
public class AddTagsActivity extends BaseActivity implements View.OnClickListener{
    private Button okButton;

    private RadioButton zhaopinRadio;
    private RadioButton qiuzhiRadio;
    private RadioButton zhongchouRadio;
    private RadioButton hezuoRadio;
    private RadioButton xiantanRadio;
    private RadioButton yuanxiaoRadio;
    private RadioButton zhichangRadio;
    private RadioButton huodongRadio;
    /**
     * Number of the selected tag, 1 to 8 in the same order as the radio fields above, or 0 for
     * none; uncheckSelected reads it to know which button to clear.
     */
    private int selectedNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tags);


        // Start with no selection. This also holds when the caller passes no extra, since
        // getIntExtra then returns the default 0.
        selectedNo = 0;
        okButton = (Button)findViewById(R.id.act_add_tags_ok_btn);
        zhaopinRadio = (RadioButton) findViewById(R.id.feed_push_news_zhaopin);
        qiuzhiRadio = (RadioButton) findViewById(R.id.feed_push_news_qiuzhi);
        zhongchouRadio = (RadioButton) findViewById(R.id.feed_push_news_zhongchou);
        hezuoRadio = (RadioButton) findViewById(R.id.feed_push_news_hezuo);
        xiantanRadio = (RadioButton) findViewById(R.id.feed_push_news_xiantan);
        yuanxiaoRadio = (RadioButton) findViewById(R.id.feed_push_news_yuanxiao);
        zhichangRadio = (RadioButton) findViewById(R.id.feed_push_news_zhichang);
        huodongRadio = (RadioButton) findViewById(R.id.feed_push_news_huodong);

        okButton.setOnClickListener(this);
        zhaopinRadio.setOnClickListener(this);
        qiuzhiRadio.setOnClickListener(this);
        zhongchouRadio.setOnClickListener(this);
        hezuoRadio.setOnClickListener(this);
        xiantanRadio.setOnClickListener(this);
        yuanxiaoRadio.setOnClickListener(this);
        zhichangRadio.setOnClickListener(this);
        huodongRadio.setOnClickListener(this);

        //初始化原先选择的标签
        int originNo = getIntent().getIntExtra("on_click_no", 0);
        // Only nonzero values are restored. A value outside 1 to 8 checks no button, but it is
        // still kept in selectedNo and sent back unchanged on OK.
        if (originNo != 0) {
            switch (originNo){
                case 1:
                    zhaopinRadio.setChecked(true);
                    break;
                case 2:
                    qiuzhiRadio.setChecked(true);
                    break;
                case 3:
                    zhongchouRadio.setChecked(true);
                    break;
                case 4:
                    hezuoRadio.setChecked(true);
                    break;
                case 5:
                    xiantanRadio.setChecked(true);
                    break;
                case 6:
                    yuanxiaoRadio.setChecked(true);
                    break;
                case 7:
                    zhichangRadio.setChecked(true);
                    break;
                case 8:
                    huodongRadio.setChecked(true);
                    break;
            }
            selectedNo = originNo;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.act_add_tags_ok_btn:
                Intent itd = new Intent();
                // The selection goes back under the same key this activity reads, so a caller can
                // pass it straight into the next launch; 0 means no tag. The result code is
                // RESULT_CANCELED, so a caller that only handles RESULT_OK will not see it.
                itd.putExtra("on_click_no", selectedNo);
                setResult(RESULT_CANCELED, itd);
                finish();
                break;
            // Every tag case follows one pattern. Tapping the already selected tag clears it: a
            // checked RadioButton stays checked when clicked again, so uncheckSelected unchecks it
            // and selectedNo drops to 0. Tapping another tag first unchecks the old one, while
            // selectedNo still names it, and then stores the new number; the click itself has
            // already checked the tapped button. Example: with 3 selected, tapping qiuzhi unchecks
            // zhongchou and sets 2; tapping qiuzhi again unchecks it and sets 0.
            case R.id.feed_push_news_zhaopin:
                if (selectedNo == 1) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 1;
                }
                break;
            case R.id.feed_push_news_qiuzhi:
                if (selectedNo == 2) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 2;
                }
                break;
            case R.id.feed_push_news_zhongchou:
                if (selectedNo == 3) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 3;
                }
                break;
            case R.id.feed_push_news_hezuo:
                if (selectedNo == 4) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 4;
                }
                break;
            case R.id.feed_push_news_xiantan:
                if (selectedNo == 5) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 5;
                }
                break;
            case R.id.feed_push_news_yuanxiao:
                if (selectedNo == 6) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 6;
                }
                break;
            case R.id.feed_push_news_zhichang:
                if (selectedNo == 7) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 7;
                }
                break;
            case R.id.feed_push_news_huodong:
                if (selectedNo == 8) {
                    uncheckSelected();
                    selectedNo = 0;
                } else {
                    uncheckSelected();
                    selectedNo = 8;
                }
                break;
        }
    }

    /**
     * Unchecks the button that matches the current selectedNo. It does nothing for 0 or any value
     * outside 1 to 8, and it must run before selectedNo is changed.
     */
    private void uncheckSelected(){
        switch (selectedNo){
            case 1:
                zhaopinRadio.setChecked(false);
                break;
            case 2:
                qiuzhiRadio.setChecked(false);
                break;
            case 3:
                zhongchouRadio.setChecked(false);
                break;
            case 4:
                hezuoRadio.setChecked(false);
                break;
            case 5:
                xiantanRadio.setChecked(false);
                break;
            case 6:
                yuanxiaoRadio.setChecked(false);
                break;
            case 7:
                zhichangRadio.setChecked(false);
                break;
            case 8:
                huodongRadio.setChecked(false);
                break;
        }
    }
}
