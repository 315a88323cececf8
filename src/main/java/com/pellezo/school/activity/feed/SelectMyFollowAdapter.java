package com.pellezo.school.activity.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.StringFormatUtil;

import java.util.ArrayList;

/**
 * Binds filteredUsers. Rows with userId "-100" are letter headers; all others are selectable
 * users.
 */
final class SelectMyFollowAdapter extends BaseAdapter
{
    final SelectMyFollowActivity activity;

    public SelectMyFollowAdapter(SelectMyFollowActivity selectmyfollowactivity)
    {
        super();
        activity = selectmyfollowactivity;
        // Ensures filteredUsers is non-null before getCount reads it.
        if(selectmyfollowactivity.filteredUsers == null)
            selectmyfollowactivity.filteredUsers = new ArrayList();
    }

    public final int getCount()
    {
        return activity.filteredUsers.size();
    }

    public final Object getItem(int i)
    {
        return activity.filteredUsers.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        SelectMyFollowViewHolder holder;
        if(view == null)
        {
            holder = new SelectMyFollowViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.item_friends_copyto_contact_item, null);
            holder.checkBox = (CheckBox)view.findViewById(R.id.contact_item_check);
            holder.avatarView = (ImageView)view.findViewById(R.id.contact_item_avatar);
            holder.nameView = (TextView)view.findViewById(R.id.contact_item_name);
            holder.positionView = (TextView)view.findViewById(R.id.contact_item_position);
            holder.companyView = (TextView)view.findViewById(R.id.contact_item_company);
            holder.groupSpView = (TextView)view.findViewById(R.id.contact_item_group_sp);
            holder.copyToSpView = (TextView)view.findViewById(R.id.contact_item_copy_to_sp);
            holder.rootView = (RelativeLayout)view.findViewById(R.id.contact_item_root);
            holder.infoRootView = (RelativeLayout)view.findViewById(R.id.contact_item_info_root);
            view.setTag(holder);
        } else
        {
            holder = (SelectMyFollowViewHolder)view.getTag();
        }
        final BaseUser basecontact = activity.filteredUsers.get(position);
        // Checked state comes from activity.selectedIds by targetId. It is set on every bind
        // because views are recycled.
        holder.checkBox.setChecked(activity.selectedIds.contains(basecontact.getTargetId()));
        holder.rootView.setTag(basecontact);
        // Header row: only the letter text shows. The click listener is cleared because a recycled
        // view may still hold one from a user row.
        if(basecontact.getUserId().equals("-100"))
        {
            holder.rootView.setVisibility(View.GONE);
            holder.groupSpView.setVisibility(View.VISIBLE);
            holder.groupSpView.setText(basecontact.getDisplayName());
            
            holder.copyToSpView.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(null);
        } else
        {
            // Rebuilt on each bind so the listener toggles this row's checkbox.
            holder.rootView.setOnClickListener(new SelectMyFollowActivity$onCheckBoxClick(activity, holder.checkBox));
            holder.rootView.setVisibility(View.VISIBLE);
            holder.groupSpView.setVisibility(View.GONE);
            // The separator is hidden on the first row and on a row directly after a header, so it
            // only appears between users in one section.
            if(position == 0 || position > 0 && activity.filteredUsers.size() > 0 && activity.filteredUsers.get(position - 1).getUserId().equals("-100"))
                holder.copyToSpView.setVisibility(View.GONE);
            else
                holder.copyToSpView.setVisibility(View.VISIBLE);
            // A recycled view would otherwise keep the previous user's name.
            if(TextUtils.isEmpty(basecontact.getDisplayName()))
                holder.nameView.setText("");
            else
                holder.nameView.setText(basecontact.getDisplayName());
            ImageLoader.getInstance().displayImage(basecontact.getAvatar(), holder.avatarView, ImageOptions.avatarWithHandlerOptions);
            TextView textview = holder.positionView;
            String s = StringFormatUtil.emptyIfNull(basecontact.getTitle());
            String s1 = StringFormatUtil.emptyIfNull(basecontact.getDep());
            // Position text is "dep title" when both are set, otherwise whichever is non-empty,
            // otherwise "". Example: "Sales" and "Manager" give "Sales Manager".
            if(!TextUtils.isEmpty(s))
            {
                if(!TextUtils.isEmpty(s1))
                    s = (new StringBuilder(String.valueOf(s1))).append(" ").append(s).toString();
            } else
            if(!TextUtils.isEmpty(s1))
                s = s1;
            else
                s = "";
            textview.setText(s);
            holder.companyView.setText(StringFormatUtil.emptyIfNull(basecontact.getCompany()));
            // infoRootView is tagged with the user like rootView.
            holder.infoRootView.setTag(basecontact);
        }
        return view;
    }
}
