/*
 * Caches the title, time and content views of a system-message row for SysMsgAdapter.
 */
package com.pellezo.school.activity.message;

import android.widget.TextView;

public final class SysMsgHolder {
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;

    public SysMsgHolder() {
        super();
    }
}
