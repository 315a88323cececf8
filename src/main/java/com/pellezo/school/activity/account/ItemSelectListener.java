/*
 * Applies a chosen school suggestion to CompleteNameActivity: the label fills the school field and
 * is saved to AccountStore, the key becomes selectedIndex, and then the guide loads.
 */
package com.pellezo.school.activity.account;

import com.pellezo.school.util.Pair;

/**
 supports:输入框的Item值被选中的回调类
 */
final class ItemSelectListener implements ValueListener
{
    final CompleteNameActivity activity;

    ItemSelectListener(CompleteNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSelected(Object item)
    {
        this.activity.inputSchool.setText((CharSequence) ((Pair) item).getValue());
        AccountStore.setUniversityName(this.activity.inputSchool.getText().toString());
        this.activity.selectedIndex = (Integer) ((Pair) item).getKey();
        this.activity.loadGuide();
    }
}
