/*
 * Preference with a custom layout whose optional icon can change at any time. It keeps the
 * requested resource id in a field and applies it whenever the row's view is bound, so an id set
 * before the row exists still takes effect once it appears.
 */
package com.pellezo.school.activity.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pellezo.school.R;

public class TextValuePreference extends Preference {

    /**
     * -1, or any id not above zero, hides the icon.
     */
    private int iconRes = -1;
    private ImageView iconView;

    public TextValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.settings_preference_textvalue);
    }

    public TextValuePreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        iconView = (ImageView) view.findViewById(android.R.id.icon);
        updateIcon();
    }

    public final void setIconResource(int resId) {
        this.iconRes = resId;
        updateIcon();
    }

    private void updateIcon() {
        // Before the first onBindView, iconView is null, so the id is only stored until the bind.
        if (iconRes > 0 && null != iconView) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else if (null != iconView) {
            iconView.setVisibility(View.GONE);
        }
    }
}
