/*
 * Shows a dropdown of company suggestions under an anchor view while the user types into a
 * WithClearerEditText. The constructor wires listener objects that share this popup's
 * package-visible fields. SuggestTextWatcher sends queries and throttles them through canQuery,
 * itemSelected and lastTypeTime, and SuggestItemClickListener writes the chosen company and
 * industry back. SuggestTouchListener and SuggestScrollListener switch the popup's focusability so
 * the list can be touched and the field then gets focus back. After the suggestions list changes,
 * updateSuggestList resizes and rebinds the list.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.CompanySuggestAdapter;
import com.pellezo.school.model.entity.CompanySuggest;
import com.pellezo.school.util.ScreenMetrics;

import java.util.ArrayList;

public final class CompanySuggestPopup extends PopupWindow {

    /**
     * 添加搜索框下拉项目
     *
     * @param context 上下文
     * @param userId 请求联想的用户id
     * @param editText 下拉框对应的输入框
     * @param anchor 下拉框显示位置参照的视图
     * @param textView 显示所属行业的TextView
     */
    public CompanySuggestPopup(Context context, String userId, WithClearerEditText editText, View anchor, TextView textView) {
        super(LayoutInflater.from(context).inflate(R.layout.company_suggest_list, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        this.context = context;
        this.userId = userId;
        this.searchField = editText;
        this.suggestions = new ArrayList<CompanySuggest>();
        this.anchor = anchor;
        this.industryView = textView;
        // Captured once here, so updateSuggestList and adjustWidth always use this width, not the
        // anchor's later width.
        this.anchorWidth = this.anchor.getWidth();

        contentView = View.inflate(this.context, R.layout.company_suggest_list, null);
        focusEditor = (EditText) contentView.findViewById(R.id.et_focus);
        suggestList = (ListView) contentView.findViewById(R.id.list_suggest);
        listParams = (LinearLayout.LayoutParams) suggestList.getLayoutParams();
        displayUtil = ScreenMetrics.getInstance(this.context);

        // 设置SearchPopupWindow的View
        this.setContentView(contentView);
        // 设置SearchPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SearchPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景，并使弹出窗体可点击
        this.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.choose_list));
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Touching makes the popup focusable; SuggestScrollListener makes it non-focusable again
        // when the list stops scrolling, returning focus to the search field.
        setTouchInterceptor(new SuggestTouchListener(this));
        // 赋予listView数据
        suggestAdapter = new CompanySuggestAdapter(this.context, suggestions);
        // The adapter reads the same suggestions list that the click listener indexes by position,
        // so list positions and entries line up.
        suggestList.setAdapter(this.suggestAdapter);

        suggestList.setOnScrollListener(new SuggestScrollListener(this));
        // 监听集合项的Item点击事件
        suggestList.setOnItemClickListener(new SuggestItemClickListener(this));
        // Text edits start suggestion queries, and focus changes control the clear button and
        // dismissal.
        this.searchField.getEditText().addTextChangedListener(new SuggestTextWatcher(this));
        this.searchField.getEditText().setOnFocusChangeListener(new SuggestFocusListener(this));
    }

    /**
     * Must be set before an item is clicked, because SuggestItemClickListener requests focus on
     * this view after each selection.
     */
    public final void setFocusTarget(View target) {
        focusTarget = target;
    }

    /** 根据联想结果数量调整列表的宽高并重新设置适配器 */
    void updateSuggestList(int count) {
        // Width is anchorWidth minus 60 pixels. With 5 results the list gets a fixed 120dp height
        // and scrolls; with 2 it wraps its content.
        listParams.width = anchorWidth - 60;
        if (count > 3) {
            listParams.height = displayUtil.dp2px(120.0F);
        } else {
            listParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        suggestList = (ListView) contentView.findViewById(R.id.list_suggest);
        suggestList.setLayoutParams(listParams);
        // Binds a new adapter over the shared suggestions list, so callers fill the list first and
        // then call this.
        suggestAdapter = new CompanySuggestAdapter(context, suggestions);
        suggestList.setAdapter(suggestAdapter);
    }

    // 根据输入框的width变化PopupWindow的宽
    public final void adjustWidth(int left, int right, int paddingLeft) {
        // The width depends on right: the offset per side is right minus 15 dp, so right 25 gives
        // anchorWidth minus 2 * dp2px(10).
        this.fixedMargin = right;
        paddingX = 5;
        paddingY = 10;
        popupWidthOffset = fixedMargin + 15 - 30;
        setWidth(anchorWidth-displayUtil.dp2px(popupWidthOffset)*2);
    }

    // ================Private Field====================
    /** 是否可以查询 **/
    boolean canQuery = true;
    /** 若用户选中某一项则该字段为true **/
    boolean itemSelected = false;
    /** 下拉框右边距 **/
    private int fixedMargin;
    private int paddingX;
    private int paddingY;
    /** 上下文 **/
    Context context;
    /** 前一次输入框中输入文字的时间 **/
    long lastTypeTime;
    /** 请求该搜索框的用户id **/
    String userId;
    /** 下拉框对应的输入框对象 */
    WithClearerEditText searchField;
    /** 下拉框中每一个item对应的对象集合 **/
    ArrayList<CompanySuggest> suggestions;
    /** 搜索框显示到指定View的下方 */
    View anchor;
    /** 参照视图的宽度 **/
    int anchorWidth;
    /** 使用复合搜索框时对应显示所属行业的TextView **/
    TextView industryView;
    /** 测量行业文字宽度时使用的字号 **/
    float fixedTextSize;
    /** 行业文字可显示的最大宽度 **/
    int fixedWidth;
    /** 下拉框主视图View **/
    View contentView;
    /** 聚焦用的EditText **/
    EditText focusEditor;
    /** 下拉框列表 **/
    ListView suggestList;
    /** 下拉框列表参数 */
    LinearLayout.LayoutParams listParams;
    /** 获取屏幕参数的工具类 **/
    ScreenMetrics displayUtil;
    /** 下拉框适配器 **/
    CompanySuggestAdapter suggestAdapter;
    /** 下拉框宽度相对参照视图两侧的偏移 **/
    int popupWidthOffset;
    /** 选中条目后获取焦点的视图 **/
    View focusTarget;
}
