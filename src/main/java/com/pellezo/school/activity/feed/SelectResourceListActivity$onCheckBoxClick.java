/*
 * Click listener for one row's checkbox in the industry list. It toggles the row's industry in the
 * activity's selectedMap, keyed by id and capped at three, then ticks the box to match and
 * rebuilds the chip row.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.FeedIndustry;
import com.pellezo.school.util.ToastUtil;

class SelectResourceListActivity$onCheckBoxClick implements View.OnClickListener {
    final SelectResourceListActivity activity;
    private CheckBox checkBox;
    
     public SelectResourceListActivity$onCheckBoxClick(SelectResourceListActivity activity, CheckBox checkBox) {
        this.activity = activity;
         this.checkBox = checkBox;
    }

     @Override
    public void onClick(View v) {
         // The clicked view's tag must hold the row's FeedIndustry.
         FeedIndustry feedIndustry = (FeedIndustry) v.getTag();
        String industryId = feedIndustry.id;
         boolean isCurrundChecked = activity.selectedMap.containsKey(industryId);
         if(isCurrundChecked){
             activity.selectedMap.remove(industryId);
         }else {
             activity.selectedMap.put(industryId, feedIndustry);
             // 最多选择3个行业
             if(activity.selectedMap.size() > 3){
                 // The industry is added first and removed when over the limit: with three
                 // selected, a fourth tap leaves the map at three, shows a toast and returns
                 // before the box is ticked. The literal 3 here is separate from the activity's
                 // maxSelect field.
                 activity.selectedMap.remove(industryId);
                 ToastUtil.postToast((Context) activity, activity.getString(R.string.industry_sel_more), Toast.LENGTH_SHORT);
                 return;
             }
         }
         checkBox.setChecked(!isCurrundChecked);
         activity.refreshSelectedItems();
    }
}
