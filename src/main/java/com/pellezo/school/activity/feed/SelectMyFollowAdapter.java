/*
 * Adapter for the follow picker list. It reads rows from the activity's filteredUsers and creates
 * that list if it is null. Rows whose userId is "-100" are letter headers built by
 * FollowLoadRunnable and show only the group label. Other rows show an avatar, a name, a combined
 * department and title line, and a company. Each row's checkbox shows whether its target id is in
 * selectedIds. The adapter keeps no list of its own, so callers change filteredUsers and then call
 * notifyDataSetChanged.
 */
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

final class SelectMyFollowAdapter extends BaseAdapter
{
    final SelectMyFollowActivity activity;

    public SelectMyFollowAdapter(SelectMyFollowActivity selectMyFollowActivity)
    {
        super();
        activity = selectMyFollowActivity;
        // Creating the list here means getCount and getItem never see null after construction.
        if(selectMyFollowActivity.filteredUsers == null)
            selectMyFollowActivity.filteredUsers = new ArrayList();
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

    public final View getView(int position, View view, ViewGroup parent)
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
        final BaseUser user = activity.filteredUsers.get(position);
        // The checked state is set on every bind from selectedIds, keyed by target id, because a
        // recycled view may still show the previous row's state.
        holder.checkBox.setChecked(activity.selectedIds.contains(user.getTargetId()));
        holder.rootView.setTag(user);
        // A header row hides the user part and clears its click listener, so a recycled header
        // view cannot toggle a selection.
        if(user.getUserId().equals("-100"))
        {
            holder.rootView.setVisibility(View.GONE);
            holder.groupSpView.setVisibility(View.VISIBLE);
            holder.groupSpView.setText(user.getDisplayName());
            
            holder.copyToSpView.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(null);
        } else
        {
            // The listener is bound to this row's checkbox and set anew on each bind.
            holder.rootView.setOnClickListener(new SelectMyFollowActivity$onCheckBoxClick(activity, holder.checkBox));
            holder.rootView.setVisibility(View.VISIBLE);
            holder.groupSpView.setVisibility(View.GONE);
            // The separator is hidden on the first row and on any row directly below a header.
            // Example: in rows [header A, user, user], only the third row shows it.
            if(position == 0 || position > 0 && activity.filteredUsers.size() > 0 && activity.filteredUsers.get(position - 1).getUserId().equals("-100"))
                holder.copyToSpView.setVisibility(View.GONE);
            else
                holder.copyToSpView.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(user.getDisplayName()))
                holder.nameView.setText("");
            else
                holder.nameView.setText(user.getDisplayName());
            // The avatar is loaded into the reused ImageView through the shared ImageLoader.
            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, ImageOptions.avatarWithHandlerOptions);
            TextView positionView = holder.positionView;
            String s = StringFormatUtil.emptyIfNull(user.getTitle());
            String department = StringFormatUtil.emptyIfNull(user.getDep());
            // Examples: department "Sales" with title "Manager" gives "Sales Manager". A title
            // alone gives the title, a department alone gives the department, and neither gives
            // empty text.
            if(!TextUtils.isEmpty(s))
            {
                if(!TextUtils.isEmpty(department))
                    s = (new StringBuilder(String.valueOf(department))).append(" ").append(s).toString();
            } else
            if(!TextUtils.isEmpty(department))
                s = department;
            else
                s = "";
            positionView.setText(s);
            holder.companyView.setText(StringFormatUtil.emptyIfNull(user.getCompany()));
            // The info area's tag carries the user, as the root's tag does.
            holder.infoRootView.setTag(user);
        }
        return view;
    }
}
