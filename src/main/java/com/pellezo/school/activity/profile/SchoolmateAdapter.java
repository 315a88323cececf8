/*
 * Backs the schoolmate selection list on certification page one, reading rows directly from the
 * activity's infos list. Each row shows a name, an avatar loaded by ImageLoader and a selection
 * box whose background follows the isChecked flag. Tapping the box toggles that flag and adds or
 * removes the user ID in the activity's dataList. The complete button is enabled only while
 * exactly 6 IDs are selected.
 */
package com.pellezo.school.activity.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.R;

/**
 * 认证页同学选择列表的适配器
 */
final class SchoolmateAdapter extends BaseAdapter {
    
    final CommitCertificationActivityOne activity;
        
    SchoolmateAdapter(CommitCertificationActivityOne activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.infos.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so IDs do not stay with a schoolmate after the list
        // is refreshed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final SchoolmateViewHolder viewHolder;
        // The child views are looked up once for each newly inflated row and cached in its tag;
        // recycled rows reuse them from the tag.
        if (view == null) {
            viewHolder = new SchoolmateViewHolder();
            view = activity.inflater.inflate(R.layout.activity_select_schoolmate_item, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.certification_mate_name);
            viewHolder.headerView = (ImageView) view.findViewById(R.id.certification_mate_header);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.certification_mate_select);
            view.setTag(viewHolder);
            
        } else {
            viewHolder = (SchoolmateViewHolder) view.getTag();
            
        }
        viewHolder.nameView.setText(activity.infos.get(position).name);
        ImageLoader.getInstance().displayImage(activity.infos.get(position).headerUrl,viewHolder.headerView);
        if(activity.infos.get(position).isChecked){
            viewHolder.checkBox.setBackgroundResource(R.drawable.faxian_xuanze_);
        }else{
            viewHolder.checkBox.setBackgroundResource(R.drawable.faxian_xuanze);
        }
        // A new listener is attached on every bind, so a recycled row's box acts on the position
        // it now shows rather than the one it first showed.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
                if(!activity.infos.get(position).isChecked){
                    // Selection is capped at 6 IDs. With 5 chosen, a tap adds the sixth and
                    // enables the button; a further tap on an unchecked row only shows a toast.
                    if(activity.dataList.size()<6){
                        activity.infos.get(position).isChecked = true;
                        viewHolder.checkBox.setBackgroundResource(R.drawable.faxian_xuanze_);
                        activity.dataList.add(activity.infos.get(position).userId);
                        if(activity.dataList.size()==6){
                            activity.selectComplete.setEnabled(true);
                            activity.selectComplete.setBackgroundResource(R.drawable.certify_blue_stripe);
                            activity.selectComplete.setTextColor(activity.getResources().getColor(R.color.White));
                            
                        }
                    }else{
                        activity.showToast("无需认证");
                    }
                }else{
                    activity.infos.get(position).isChecked = false;
                    viewHolder.checkBox.setBackgroundResource(R.drawable.faxian_xuanze);
                    // dataList holds strings, so this removes the first entry equal to the user ID
                    // rather than removing by index.
                    activity.dataList.remove(activity.infos.get(position).userId);
                    // Dropping below 6 disables the complete button and turns it grey again.
                    if(activity.dataList.size()!=6){
                        activity.selectComplete.setEnabled(false);
                        activity.selectComplete.setBackgroundResource(R.drawable.certify_blue_stripe_gray);
                        activity.selectComplete.setTextColor(activity.getResources().getColor(R.color.Gray_hint));
                        
                    }
                }
            }
        });
        
        
        
        return view;
    }
}
