/*
 * A small transparent-background popup that sits just left of an anchor view. A tap anywhere on it
 * dismisses it and then calls listener.onStart(). Every dismissal, including outside touches,
 * calls listener.onStop(), so a tap reports onStop before onStart. The listener must be non-null
 * because both paths call it unconditionally.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pellezo.school.R;
import com.pellezo.school.util.ScreenMetrics;

public class UnFollowPopWindow extends PopupWindow implements View.OnClickListener {

    Context context; //上下文
    View popupView; //弹出气泡控件
    ScrollListener listener; //监听

    public UnFollowPopWindow(Context context, ScrollListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        View voicePopup = LayoutInflater.from(context).inflate(R.layout.pop_unfollow, null);
        popupView = voicePopup.findViewById(R.id.pop_up);
        voicePopup.setOnClickListener(this);
        setContentView(voicePopup);

        int width = ScreenMetrics.getInstance(context).dp2px(80);
        int height = ScreenMetrics.getInstance(context).dp2px(26);

        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        listener.onStart();
    }

    /**
     *
     * 描述：关闭气泡
     */
    @Override
    public void dismiss() {
        super.dismiss();
        listener.onStop();
    }

    /**
     *
     * 描述：在锚点view左侧显示气泡
     */
    public final void showAnchoredTo(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // For example, if dp2px(5) gives 10 and dp2px(10) gives 20, a 100px anchor makes the popup
        // 110 wide at x offset -120. Its right edge then ends 10px left of the anchor.
        setWidth(anchor.getWidth() + ScreenMetrics.getInstance(context).dp2px(5));
        setHeight(anchor.getHeight());
        // showAsDropDown places the top at the anchor's bottom, so shifting by -height lines the
        // popup up with the anchor's row.
        showAsDropDown(anchor,-(anchor.getWidth()+ScreenMetrics.getInstance(context).dp2px(10)),-getHeight());
    }

}
