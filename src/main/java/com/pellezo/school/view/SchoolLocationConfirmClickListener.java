/*
 * Confirms a choice in a LocationPickerPopup. It shows the selected name in the popup title and
 * finds the item with that name. That item's id goes into SelectSchoolActivity's static selection
 * for the popup's level: 0 country, 1 province, 2 school. Choosing a country or province clears
 * the lower levels' text and ids, and the popup is then dismissed.
 */
package com.pellezo.school.view;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.school.activity.profile.SelectSchoolActivity;
import com.pellezo.school.db.SchoolDao;
import com.pellezo.school.model.entity.SchoolBaseInfo;

import java.util.ArrayList;

class SchoolLocationConfirmClickListener
  implements View.OnClickListener
{
  final LocationPickerPopup popup;

  SchoolLocationConfirmClickListener(LocationPickerPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void onClick(View view)
  {
    this.popup.titleView.setText(this.popup.selectedName);
    // Matching is by name; if several items share the selected name, each is applied in turn and
    // the last one's id remains.
    for (int i = 0; i < this.popup.items.size(); i++)
    {
      SchoolBaseInfo info = this.popup.items.get(i);
      String name = info.getName();
      int id = info.getId();
      if (name.equals(this.popup.selectedName))
      {
        if (this.popup.level == 0)
        {
          SelectSchoolActivity.selectedCountryId = id;
          this.popup.cityText.setText("");
          ArrayList<SchoolBaseInfo> list = SchoolDao.queryProvinces(this.popup.context, id);
          // 下一级只有一个无名称的条目时直接选中并隐藏
          if ((list != null) && (list.size() == 1) && (TextUtils.isEmpty(list.get(0).getName().trim())))
          {
            // A single province with a blank name is selected automatically and its picker hidden
            // Otherwise the picker is shown and the province must still be chosen.
            this.popup.schoolContainer.setVisibility(View.GONE);
            SelectSchoolActivity.selectedProvinceId = list.get(0).getId();
          }
          else
          {
            this.popup.schoolContainer.setVisibility(View.VISIBLE);
            // -1 is the no-selection marker used for every level here.
            SelectSchoolActivity.selectedProvinceId = -1;
          }
          // A new country also clears any chosen school, both its text and its id.
          this.popup.schoolText.setText("");
          SelectSchoolActivity.selectedSchoolId = -1;
        }
        else if (this.popup.level == 1)
        {
          SelectSchoolActivity.selectedProvinceId = id;
          this.popup.schoolText.setText("");
          SelectSchoolActivity.selectedSchoolId = -1;
        }
        else if (this.popup.level == 2)
        {
          SelectSchoolActivity.selectedSchoolId = id;
        }
      }
    }
    // The popup closes even when no item matches the selected name.
    this.popup.dismiss();
  }
}
