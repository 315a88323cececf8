/*
 * Shows a set of tags as checkable chips, either in one vertical list of rows or split into pages
 * of a ViewPager with dot indicators, according to config.shadowEnabled. setTags stores the tags,
 * and a pseudo-tag with tagID -1 is added at the end to stand for the add button. refreshTags then
 * turns a copy of the list into rows, greedily, once the view width is known. Taps toggle a tag up
 * to getMaxTags(), or are forwarded to a callback. The add button opens AddTagDialog: a name that
 * already exists is selected, and a new one is sent to the server. setTags, setConfig and the
 * width handlers all rebuild under the same lock on this.
 */
package com.pellezo.school.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellezo.net.ApiClient;
import com.pellezo.net.RequestHandle;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.feed.TagSelectListener;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagsEditorView extends RelativeLayout implements View.OnClickListener {
    public TagsEditorView(Context context) {
        super(context);
        initViews();
    }

    public TagsEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TagsEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Tag views carry their Tag through setTag, while the add ImageView carries none, so the
        // tag object tells the two apart.
        Object tagObj = v.getTag();
        if (tagObj != null && tagObj instanceof Tag) {
            // With showDivider false, taps on tags are ignored completely.
            if (!config.showDivider) {
                return;
            }
            Tag tag = (Tag) tagObj;
            // In hasUnit mode a tap is only forwarded, with no toggling and no max check.
            if (config.hasUnit) {
                if (tagClickCallback != null)
                    tagClickCallback.onTagSelected(tag);
            } else if (tag.checked || countCheckedTags() < getMaxTags()) {
                // Reached when unchecking, which is always allowed, or when fewer than
                // getMaxTags() are checked. For example, with a max of 3 and 3 checked, only the
                // checked tags toggle and the rest fall through to the toast.
                CheckedTextView cv = (CheckedTextView) v;
                tag.checked = !tag.checked;
                notifySelectionChanged();
                updateTagStyle(tag, cv);
            } else {
                showMaxTagToast();
            }
        } else {
            if (v instanceof ImageView) {
                if (addClickListener != null) {
                    addClickListener.onClick(v);
                } else {
                    // With no external add handler, the built-in dialog collects the name.
                    AddTagDialog dialog = new AddTagDialog(getContext());
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // AddTagDialog.onClick puts the truncated input into the confirm
                            // view's tag before calling this.
                            String tagName = ((String) v.getTag()).trim();
                            if (!TextUtils.isEmpty(tagName)) {
                                // 用于判断标签是否已经存在
                                int page = findTagPage(tagName);
                                // -1 means no laid-out tag has this name, so the tag is created on
                                // the server. Otherwise the view pages to the existing tag and
                                // checks it.
                                if (page == -1) {
                                    LoadingDialogUtil.showLoading((Activity) getContext());
                                    if (TextUtils.isEmpty(tagName)) {
                                        LoadingDialogUtil.hideLoading((Activity) getContext());
                                        return;
                                    }
                                    // 提交网络请求之前，把之前可能存在的请求取消
                                    if (pendingRequest != null) {
                                        // Only one add request is kept, and the earlier one is
                                        // cancelled before it is replaced.
                                        pendingRequest.cancel(true);
                                    }
                                    String uid = AccountStore.getUserId();
                                    String thirdId = AccountStore.getThirdId(AccountStore.getThirdType());
                                    AccountStore.getThirdToken(AccountStore.getThirdType());
                                    int thirdType = AccountStore.getThirdType();
                                    TagAddCallback callback = new TagAddCallback(TagsEditorView.this, tagName);
                                    String tagContent = tagName;
                                    com.http.client.RequestParams params = new com.http.client.RequestParams();
                                    params.put("userId", uid);
                                    params.put("thirdId", thirdId);
                                    params.put("thirdtype", String.valueOf(thirdType));
                                    params.put("tagStr", tagContent);
                                    // The handle is stored so that the next add can cancel this
                                    // request. The response goes to TagAddCallback together with
                                    // this view and the name.
                                    pendingRequest = ApiClient.get("http://api.example/tag/add", params, callback);
                                } else {
                                    // page is the pageIndex recorded during the last layout.
                                    setCurrentPage(page);
                                    selectTag(tagName);
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Width is taken from the new bounds, and the rows are rebuilt only when the bounds
        // changed.
        if (changed) {
            width = r - l;
            synchronized (this) {
                refreshTags();
            }
        }
    }

    /**
     * Acts on the first tag whose content equals tagName. An already checked tag gets an "already
     * added" toast. An unchecked one is checked if under the max, and restyled if it has a view.
     * Over the max, the max toast is shown. Unlike onClick, it never unchecks.
     */
    public final void selectTag(String tagName) {
        for (Tag tag : tags) {
            if (TextUtils.equals(tag.tagContent, tagName)) {
                if (tag.checked || countCheckedTags() < getMaxTags()) {
                    if (tag.checked) {
                        String tipText = getResources().getString(R.string.tip_tags_editor_tag_alread_add);
                        ToastUtil.showToast(getContext(), tipText);
                    } else {
                        tag.checked = !tag.checked;
                        notifySelectionChanged();
                        // checkedTextView is null until the tag has been laid out at least once.
                        if (tag.checkedTextView != null) {
                            updateTagStyle(tag, tag.checkedTextView);
                        }
                    }
                } else {
                    showMaxTagToast();
                }
                break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onLayout also tracks width, so comparing first avoids rebuilding twice for the same
        // width.
        if (width != w) {
            width = w;
            synchronized (this) {
                refreshTags();
            }
        }
    }

    /**
     * Pixel height of one row: the font's bottom-to-top span, plus twice itemMarginPx and twice
     * shadowRadius, both converted from dip. textPaint is static and shared, so its text size is
     * set again on every call.
     */
    private static float measureTagHeight(EditorStyle style, Context context) {
        Paint.FontMetrics fm = new Paint.FontMetrics();
        textPaint.setTextSize(ScreenMetrics.spToPx(context, style.subTextSize));
        textPaint.getFontMetrics(fm);
        float height = fm.bottom - fm.top + ScreenMetrics.dipToPx(context, style.itemMarginPx) * 2
            + ScreenMetrics.dipToPx(context, style.shadowRadius) * 2;
        return height;
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            // Works on a copy so that dropping the add pseudo-tag leaves tags intact. The listener
            // gets a new list, which may be empty.
            LinkedList<Tag> allTags = new LinkedList<Tag>(tags);
            List<Tag> checkedTags = new LinkedList<>();
            // setTags only ever appends the add pseudo-tag last, so only the last element needs
            // checking.
            if (allTags.size() > 0 && allTags.getLast().tagID == -1) {
                allTags.removeLast();
            }
            for (Tag tag : allTags) {
                if (tag.checked)
                    checkedTags.add(tag);
            }
            selectionListener.onTagsChanged(checkedTags);
        }
    }

    /**
     * Skips the add pseudo-tag so that it never counts toward the max.
     */
    private int countCheckedTags() {
        int count = 0;
        for (Tag tag : tags) {
            if (tag.tagID == -1)
                continue;
            if (tag.checked)
                count++;
        }
        return count;
    }

    public final List<Tag> getCheckedTags() {
        List<Tag> checkedTags = new ArrayList<>();
        for (Tag tag : tags) {
            if (tag.tagID == -1)
                continue;
            if (tag.checked)
                checkedTags.add(tag);
        }
        return checkedTags;
    }

    /**
     * The selection limit is config.visibleCount.
     */
    public final int getMaxTags() {
        return config.visibleCount;
    }

    public final List<Tag> getTagsExcludingAdd() {
        // Returns a copy that keeps unchecked tags and drops only a trailing add entry.
        LinkedList<Tag> list = new LinkedList<Tag>(tags);
        if (list.size() > 0) {
            if (list.getLast().tagID == -1) {
                list.removeLast();
            }
        }
        return list;
    }

    public final void setTags(List<Tag> tags) {
        synchronized (this) {
            this.tags.clear();
            if (tags != null) {
                this.tags.addAll(tags);
            }
            // The add button is appended when showFrame is set and either fewer than maxHeight
            // tags exist or hasTitle is set. For example, with maxHeight 5, 5 tags and hasTitle
            // false, no add button is shown.
            if (config.showFrame && (this.tags.size() < config.maxHeight || config.hasTitle)) {
                Tag tag = new Tag(-1, getResources().getString(R.string.tip_tags_editor_tag_add));
                this.tags.add(tag);
            }
            // The listener hears the checked subset of the new list before the views are rebuilt.
            notifySelectionChanged();
            refreshTags();
        }
    }

    public final void setConfig(EditorStyle config) {
        synchronized (this) {
            // Each of these fields changes the container structure or measured sizes, so a change
            // means rebuilding the views. Any other change only resizes the indicator strip.
            boolean needReInit = this.config.shadowEnabled != config.shadowEnabled
                || this.config.selectedOffset != config.selectedOffset
                || this.config.textSize != config.textSize || this.config.shadowRadius != config.shadowRadius
                || this.config.titleTextSize != config.titleTextSize
                || this.config.subTextSize != config.subTextSize || this.config.itemMarginPx != config.itemMarginPx;
            this.config = config;
            if (needReInit) {
                initViews();
                refreshTags();
            } else {
                updateIndicatorLayout();
            }
        }
    }

    public final void setSelectionListener(OnTagsChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Builds the containers for the current config. Constructors run it with the default
     * EditorStyle, and setConfig runs it again when geometry changes.
     */
    private void initViews() {
        removeAllViews();
        if (config.shadowEnabled) {
            // In list mode the pager and indicator are nulled, so pager-only methods must not run
            // in this mode.
            viewPager = null;
            indicatorLayout = null;
            flowLayout = new LinearLayout(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            flowLayout.setOrientation(LinearLayout.VERTICAL);
            addView(flowLayout, params);
        } else {
            viewPager = new ViewPager(getContext());
            // A fixed id lets the indicator strip be placed BELOW the pager.
            viewPager.setId(65533);
            float height = measureTagHeight(config, getContext());
            float shadowH = ScreenMetrics.dipToPx(getContext(), config.shadowRadius);
            // Pager height is selectedOffset rows plus twice the shadow. For example, rows of
            // 40px, selectedOffset 3 and a 4px shadow give round(120 + 8) = 128.
            height = Math.round(height * config.selectedOffset + shadowH + shadowH);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) height);
            addView(viewPager, params);
            indicatorLayout = new LinearLayout(getContext());
            indicatorLayout.setGravity(Gravity.CENTER);
            int indicatorHeight = (int) ScreenMetrics.dipToPx(getContext(), config.textSize);
            int cornerPx = (int) ScreenMetrics.dipToPx(getContext(), config.cornerRadius);
            // This doubled height is replaced right away by updateIndicatorLayout, which sets it
            // to one textSize in dip.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight + indicatorHeight);
            indicatorLayout.setPadding(0, 0, 0, cornerPx);
            params.addRule(RelativeLayout.BELOW, viewPager.getId());
            addView(indicatorLayout, params);
            updateIndicatorLayout();
        }
    }

    private void updateIndicatorLayout() {
        // indicatorLayout exists only in pager mode, where shadowEnabled is false.
        if (!config.shadowEnabled) {
            ViewGroup.LayoutParams params = indicatorLayout.getLayoutParams();
            params.height = (int) ScreenMetrics.dipToPx(getContext(), config.textSize);
            indicatorLayout.setLayoutParams(params);
        }
    }

    private void updateIndicators(int pageCnt, int activeIndex) {
        // The dots are rebuilt from scratch each time, and a single page gets none. The first dot
        // always gets the selected drawable.
        indicatorLayout.removeAllViews();
        if (pageCnt > 1) {
            for (int i = 0; i < pageCnt; i++) {
                ImageView indicator = new ImageView(getContext());
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    lParams.leftMargin = (int) ScreenMetrics.dipToPx(getContext(), 5);
                }
                indicator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                if (i == 0) {
                    indicator.setImageResource(R.drawable.indicator_tag_edit_point_selected);
                } else {
                    indicator.setImageResource(R.drawable.indicator_tag_edit_point);
                }

                indicatorLayout.addView(indicator, lParams);
            }
        }
    }

    public final void setCurrentPage(int page) {
        // setCurrentItem on the current index fires no page-selected event, so page 0 is announced
        // through the adapter directly. This cast needs the adapter to be the OnPageChangeListener
        // that refreshTags installs, which holds only in pager mode.
        if (page == 0 && viewPager.getCurrentItem() == 0) {
            ((ViewPager.OnPageChangeListener) viewPager.getAdapter()).onPageSelected(0);
        } else {
            // Any exception from paging is printed and then swallowed.
            try {
                viewPager.setCurrentItem(page, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMaxTagToast() {
        // The message is the resource prefix, then the max count, then the resource suffix.
        StringBuffer tipText = new StringBuffer();
        tipText.append(getResources().getString(R.string.tip_tags_editor_wiew_max_tag_pre));
        tipText.append(String.valueOf(getMaxTags()));
        tipText.append(getResources().getString(R.string.tip_tags_editor_wiew_max_tag_fix));
        ToastUtil.showToast(getContext(), tipText.toString());
    }

    /**
     * Returns the page recorded by the last layout for the first non-add tag with that content, or
     * -1.
     */
    public final int findTagPage(String tagName) {
        for (Tag tag : tags) {
            if (tag.tagID == -1)
                continue;
            if (TextUtils.equals(tag.tagContent, tagName)) {
                return tag.pageIndex;
            }
        }
        return -1;
    }

    private void refreshTags() {
        // Does nothing until a width is known. The tags are copied into a queue, and the row
        // builders remove each tag they place. In pager mode pages are inflated until the queue is
        // empty. For example, 7 rows with 3 per page give 3 pages. Each refresh installs a new
        // adapter and resets the dots.
        if (width != 0) {
            List<RelativeLayout> pages = new LinkedList<>();
            LinkedList<Tag> tagRows = new LinkedList<Tag>(tags);
            if (config.shadowEnabled) {
                flowLayout.removeAllViews();
                fillTagRows(flowLayout, tagRows, 0);
            } else {
                // This loop ends only because every row places at least one item, which is
                // guaranteed by the width clamp in layoutTagRow.
                for (int i = 0; tagRows.size() > 0; i++) {
                    RelativeLayout page = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.item_tags_editor_vp, null, false);
                    LinearLayout ll_tags_view = (LinearLayout) page.findViewById(R.id.ll_tags_view);
                    fillTagRows(ll_tags_view, tagRows, i);
                    pages.add(page);
                }

                updateIndicators(pages.size(), 0);
                TagPagerAdapter adapter = new TagPagerAdapter(this, pages);
                viewPager.setOnPageChangeListener(adapter);
                viewPager.setAdapter(adapter);
            }
        }
    }

    private void fillTagRows(LinearLayout layout, LinkedList<Tag> tagRows, int index) {
        if (width != 0) {
            float height = measureTagHeight(config, getContext());
            float padding = ScreenMetrics.dipToPx(getContext(), config.shadowRadius);
            // List mode has no row limit unless animEnabled is set. A pager page takes at most
            // selectedOffset rows.
            int rowCount = config.shadowEnabled ? Integer.MAX_VALUE : config.selectedOffset;
            int i;
            if (config.animEnabled && config.shadowEnabled) {
                i = 0;
                rowCount = config.selectedOffset;
            } else {
                i = 0;
            }

            // Each row gets the height round(measureTagHeight) and consumes tags from the head of
            // the queue.
            for (; i < rowCount && tagRows.size() > 0; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                layoutTagRow(rowLayout, tagRows, width, padding, index);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Math.round(height));
                layout.addView(rowLayout, params);
            }
        }
    }

    private void layoutTagRow(final LinearLayout rowLayout, LinkedList<Tag> tagRows, final int rowWidth,
        float padding, int index) {
        // Greedy fill: items are taken from the head of tagRows while they fit in the remaining
        // width, up to paddingCount per row. An item that does not fit stays at the head for the
        // next row.
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        float tagHeight = measureTagHeight(config, getContext());
        float hpadding = ScreenMetrics.dipToPx(getContext(), config.lineSpacing);
        rowLayout.setPadding(Math.round(hpadding), 0, Math.round(hpadding), 0);
        // Usable width is the row width minus lineSpacing on both sides.
        float rw = rowWidth - hpadding - hpadding;
        // 每个标签的最小宽度
        float minPlusItemWidth = rw / config.paddingCount;
        // 当前行剩余的宽度
        float offset = rw;
        int count = 0;

        // The loop runs at least once when tags remain. It stops when the queue is empty,
        // paddingCount items are done, or no width is left.
        for (boolean hasTag = tagRows.size() > 0; hasTag;
            hasTag = tagRows.size() > 0 && count < config.paddingCount && offset > 0) {
            Tag tag = tagRows.get(0);
            // Text height is the row height minus round(2 × shadowRadius in px).
            float textHeight = tagHeight - Math.round(padding + padding);
            CheckedTextView tv = null;
            // tagID 为 -1 的是添加按钮
            if (tag.tagID == -1) {
                // The add button reserves one minimum slot of width but is drawn 2 × textHeight
                // wide.
                offset -= minPlusItemWidth;
                // The 0.1 tolerance keeps float rounding from rejecting an exact fit. For example,
                // with rw 680 and paddingCount 3, each slot is 226.67 and three slots should all
                // fit.
                offset += 0.1F;
                if (offset >= 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((int) textHeight) << 1,
                        Math.round(textHeight));
                    params.leftMargin = (Math.round(hpadding));
                    params.rightMargin = (Math.round(hpadding));
                    ImageView plus = new ImageView(getContext());
                    plus.setBackgroundResource(R.drawable.tag_add_style);
                    plus.setOnClickListener(this);
                    rowLayout.addView(plus, params);
                }
            } else {
                textPaint.setTextSize(ScreenMetrics.spToPx(getContext(), config.subTextSize));
                // Width is the measured text plus a dip-converted allowance for the padding and
                // titleTextSize on both sides.
                float textWidth = Math.round(textPaint.measureText(tag.tagContent)
                    + ScreenMetrics.dipToPx(getContext(), hpadding + hpadding + config.titleTextSize * 2));
                if (textWidth <= minPlusItemWidth) {
                    textWidth = minPlusItemWidth;
                }
                // Clamped to [minPlusItemWidth, rw], so any tag fits in an empty row and the queue
                // always shrinks.
                if (textWidth > rw) {
                    textWidth = rw;
                }
                offset -= textWidth;
                offset += 0.1F;
                if (offset >= 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Math.round(textWidth - hpadding - hpadding), Math.round(textHeight));
                    params.leftMargin = (Math.round(hpadding));
                    params.rightMargin = (Math.round(hpadding));
                    tv = new CheckedTextView(getContext());
                    tv.setSoundEffectsEnabled(false);
                    tv.setText(tag.tagContent);
                    rowLayout.addView(tv, params);
                }
            }
            if (tv != null) {
                tv.setGravity(Gravity.CENTER);
                tv.setLines(1);
                tv.setBackgroundResource(R.drawable.tag_checkbox_style);
                tv.setOnClickListener(this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.subTextSize);
                tv.setTag(tag);
                // The back-reference lets selectTag restyle the tag without searching the views.
                tag.checkedTextView = tv;
                updateTagStyle(tag, tv);
            }
            // A tag leaves the queue, recording its page, only when it fits. Otherwise offset is
            // negative and the row loop ends.
            if (offset >= 0) {
                tag.pageIndex = (index);
                tagRows.remove(tag);
            }
            count++;
        }
    }

    private void updateTagStyle(Tag tag, CheckedTextView tv) {
        // Checked chips get white text and unchecked ones a fixed opaque color literal.
        tv.setChecked(tag.checked);
        if (tv.isChecked()) {
            tv.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            tv.setTextColor(0xff40b4ea);
        }
    }

    // 宽度上限固定为 16，汉字和大写字母按 2 计
    public static String truncateTag(String source, int maxChars) {
        // Returns null for null input. Each char adds 2 if it matches the Chinese range or is an
        // uppercase A–Z, and 1 otherwise, and the walk stops at 16. For example,
        // "abcdefghijklmnoXy": 15 lowercase letters give 15, then X would make 17, so the result
        // is the first 15 letters.
        String dest = null;
        if (source != null) {
            Integer textWidth = Integer.valueOf(0);
            StringBuffer sb = new StringBuffer();
            int length = source.length();
            for (int i = 0; i < length; i++) {
                String character = source.substring(i, i + 1);
                boolean chinese = character.matches("[\u4E00-\u9FA5]");
                boolean wide = character.matches("[A-Z]");
                if (textWidth.intValue() == 16) {
                    break;
                }
                // At 15 a Chinese char would overshoot, so it is skipped rather than stopping, and
                // a later narrow char can still fill the last unit.
                if (textWidth.intValue() == 15 && chinese) {
                    continue;
                }
                if (chinese || wide) {
                    textWidth = Integer.valueOf(textWidth.intValue() + 2);
                } else {
                    textWidth = Integer.valueOf(textWidth.intValue() + 1);
                }
                if (textWidth.intValue() > 16) {
                    break;
                }
                sb.append(character);
            }
            dest = sb.toString();
        }
        return dest;
    }

    public final void setTagClickCallback(TagSelectListener tagClickCallback) {
        this.tagClickCallback = tagClickCallback;
    }

    /**
     * Holds the geometry and behavior flags. Replace it through setConfig so that the views are
     * rebuilt to match.
     */
    private EditorStyle config = new EditorStyle();
    /**
     * The tags in display order, with an optional add pseudo-tag (tagID -1) always last.
     */
    private final LinkedList<Tag> tags = new LinkedList<>();
    /**
     * 0 means not yet measured, and refreshTags and fillTagRows do nothing until it is set.
     */
    private int width = 0;
    /**
     * Null in list mode.
     */
    LinearLayout indicatorLayout;
    private OnTagsChangedListener selectionListener;
    private TagSelectListener tagClickCallback;
    private ViewPager viewPager;
    private LinearLayout flowLayout;
    /**
     * Shared by every instance and used only for measuring text.
     */
    private static final Paint textPaint = new Paint();

    private OnClickListener addClickListener;
    /**
     * The last add-tag request, kept so that a new add can cancel it.
     */
    RequestHandle pendingRequest;

    /**
     * Prompts for a tag name and hands the truncated text to confirmListener via the confirm
     * button's tag.
     */
    public static class AddTagDialog extends Dialog implements View.OnClickListener {
        View.OnClickListener confirmListener;
        EditText tagInput;

        public AddTagDialog(Context context) {
            super(context, R.style.Dialog_No_Board);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_cancel) {
                dismiss();
            } else if (v.getId() == R.id.btn_confirm) {
                // The dialog is dismissed before the listener runs, so the listener may start
                // loading UI or network work freely.
                dismiss();
                if (confirmListener != null) {
                    String tagName = tagInput.getText().toString();
                    tagName = truncateTag(tagName, 16);
                    // The view tag is how the name reaches TagsEditorView's confirm listener,
                    // which casts it to String.
                    v.setTag(tagName);
                    confirmListener.onClick(v);
                }
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_add_tag);
            setCancelable(true);
            tagInput = (EditText) findViewById(R.id.tag_input);
            // TagInputWatcher is given the dialog so it can react to typing.
            tagInput.addTextChangedListener(new TagInputWatcher(this));
            findViewById(R.id.btn_confirm).setOnClickListener(this);
            findViewById(R.id.btn_cancel).setOnClickListener(this);
        }

        /**
         * Created with the constructing thread's looper, so the delayed task runs on that thread.
         */
        private Handler handler = new Handler();

        @Override
        public void show() {
            super.show();
            Runnable showSoftInput = new TagDialogShowTask(this);
            // TagDialogShowTask runs 250 ms after the dialog is shown.
            handler.postDelayed(showSoftInput, 250L);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Clears the input each time the dialog starts, so a reused dialog opens empty.
            // tagInput is already set because onCreate runs before onStart.
            tagInput.setText("");
        }

        public final void setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }
    }

}
