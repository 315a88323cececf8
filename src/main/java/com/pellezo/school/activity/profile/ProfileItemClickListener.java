/*
 * Click listener for a dialog that offers contact kinds in EditMyProfileActivity. The chosen
 * option text is compared with string resources. A match inserts a new, empty, required
 * ProfileItem of that kind into detailItems at the position insertSorted returns and stores that
 * position in focusIndex. It may then call clearPendingEdit for that kind. Afterwards the detail
 * list is rebuilt and the dialog dismissed.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.R;
import com.pellezo.school.util.UiUtil;

final class ProfileItemClickListener implements DialogInterface.OnClickListener {
    final EditMyProfileActivity activity;
    private final java.lang.String[] items;
    ProfileItemClickListener(EditMyProfileActivity editMyProfileActivity, java.lang.String[] options)
    {
        activity = editMyProfileActivity;
        items = options;

    }
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        // items[i] is the option text, so the branches rely on items holding exactly these
        // resource strings. Text that matches none of them adds nothing, but the list is still
        // rebuilt and the dialog dismissed.
        String s = items[i];
        if(s.equals(activity.getResources().getString(R.string.mobilephone)))
        {
            String name = activity.getString(R.string.mobilephone);
            // Each kind has its own type code: mobile 6, email 7, telephone 8, address 10, website
            // 11, QQ 12.
            com.pellezo.school.activity.profile.ProfileItem item = new ProfileItem(name, "", true, 6);
            activity.focusIndex = EditMyProfileActivity.insertSorted(item, activity.detailItems);
            // The count is taken after the insert. Adding a third mobile entry to two existing
            // ones gives 3, which calls clearPendingEdit.
            int count = EditMyProfileActivity.countByText(name, activity.detailItems);
            // Once three or more mobile entries exist, the type is no longer offered in the add
            // dialog.
            if(count >= 3)
                EditMyProfileActivity.clearPendingEdit(name, activity.pendingEdits);
        } else
        if(s.equals(activity.getResources().getString(R.string.telephone)))
        {
            String name = activity.getString(R.string.telephone);
            com.pellezo.school.activity.profile.ProfileItem item = new ProfileItem(name, "", true, 8);
            activity.focusIndex = EditMyProfileActivity.insertSorted(item, activity.detailItems);
            int count = EditMyProfileActivity.countByText(name, activity.detailItems);
            // Telephone uses the same limit as mobile: a count of 3 or more calls
            // clearPendingEdit.
            if(count >= 3)
                EditMyProfileActivity.clearPendingEdit(name, activity.pendingEdits);
        } else
        if(s.equals(activity.getResources().getString(R.string.email)))
        {
            String name = activity.getString(R.string.email);
            com.pellezo.school.activity.profile.ProfileItem item = new ProfileItem(name, "", true, 7);
            activity.focusIndex = EditMyProfileActivity.insertSorted(item, activity.detailItems);
            int count = EditMyProfileActivity.countByText(name, activity.detailItems);
            // Email also uses the limit of three.
            if(count >= 3)
                EditMyProfileActivity.clearPendingEdit(name, activity.pendingEdits);
        } else
        if(s.equals(activity.getResources().getString(R.string.address)))
        {
            String name = activity.getString(R.string.address);
            com.pellezo.school.activity.profile.ProfileItem item = new ProfileItem(name, "", true, 10);
            activity.focusIndex = EditMyProfileActivity.insertSorted(item, activity.detailItems);
            int count = EditMyProfileActivity.countByText(name, activity.detailItems);
            // Address uses the limit of three as well.
            if(count >= 3)
                EditMyProfileActivity.clearPendingEdit(name, activity.pendingEdits);
        } else
        if(s.equals(activity.getResources().getString(R.string.website)))
        {
            String name = activity.getString(R.string.website);
            com.pellezo.school.activity.profile.ProfileItem item = new ProfileItem(name, "", true, 11);
            activity.focusIndex = EditMyProfileActivity.insertSorted(item, activity.detailItems);
            int count = EditMyProfileActivity.countByText(name, activity.detailItems);
            // Website is withdrawn from the add dialog as soon as any entry with that name exists,
            // not at three.
            if(count > 0)
                EditMyProfileActivity.clearPendingEdit(name, activity.pendingEdits);
        } else
        if(s.equals(activity.getResources().getString(R.string.qq)))
        {
            String name = activity.getString(R.string.qq);
            com.pellezo.school.activity.profile.ProfileItem item = new ProfileItem(name, "", true, 12);
            activity.focusIndex = EditMyProfileActivity.insertSorted(item, activity.detailItems);
            // QQ is always withdrawn from the add dialog, with no count check.
            EditMyProfileActivity.clearPendingEdit(name, activity.pendingEdits);
        }
        // populateList runs once after whichever branch matched, with detailContainer, the updated
        // detailItems and the code 1004.
        activity.populateList(activity.detailContainer, activity.detailItems, 1004);
        // The dialog may be null, hence the check.
        if(dialog != null)
            UiUtil.dismissDialogSafely(activity, (android.app.Dialog) dialog);
    }
}
