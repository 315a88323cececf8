/*
 * Adapter and click handler for a profession list in which group headers and selectable entries
 * share one flat list. Entries with parentId "-1" are drawn as titles and disabled. The rest show
 * a name and, when they have children, an arrow. Clicking an enabled row returns its name and id
 * to the caller as RESULT_OK under SelectProfession and SelectProfessionId, then closes the
 * screen.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.ProfileProfession;

import java.util.List;

final class ProfessionSubListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    final SelectProfessionSubListActivity activity;
    private Activity inflaterActivity;
    private List<ProfileProfession> professions;

    public ProfessionSubListAdapter(SelectProfessionSubListActivity activity, Activity inflaterActivity, List professions) {
        this.activity = activity;
        this.inflaterActivity = inflaterActivity;
        this.professions = professions;
    }

    @Override
    public final int getCount() {
        return professions.size();
    }

    @Override
    public final Object getItem(int position) {
        return professions.get(position);
    }

    // Group headers (parentId "-1") are not clickable
    @Override
    public final boolean isEnabled(int position) {
        final ProfileProfession bean = (ProfileProfession) getItem(position);
        // TextUtils.equals also copes with a null parentId, which it treats as an ordinary entry.
        return !TextUtils.equals("-1", bean.parentId);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProfessionViewHolder holder = null;
        // View holder pattern: a new row is inflated once and its four views are cached in the
        // tag; recycled rows reuse the cached holder.
        if (convertView == null) {
            holder = new ProfessionViewHolder(activity);
            // Inflated with no parent, so the root's XML layout params are not applied.
            convertView = LayoutInflater.from(inflaterActivity).inflate(R.layout.item_select_profession_child, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.resource_type__name);
            holder.nameView = (TextView) convertView.findViewById(R.id.resource_name);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.item_root);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_right);
            convertView.setTag(holder);
        } else
            holder = (ProfessionViewHolder) convertView.getTag();

        ProfileProfession bean = professions.get(position);
        // Both branches set both visibilities, because a recycled row may last have shown the
        // other kind.
        if (bean.parentId.equals("-1")) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.rootView.setVisibility(View.GONE);
            holder.titleView.setText(bean.name);
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.setTag(bean);
            holder.nameView.setText(bean.name);
            // INVISIBLE hides the arrow but keeps its space in the layout.
            if (bean.child.size() == 0)
                holder.arrowView.setVisibility(View.INVISIBLE);
            else
                holder.arrowView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because isEnabled is false for headers, the list does not deliver their clicks here, so
        // only entries are ever returned.
        ProfileProfession professionBean = professions.get(position);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("SelectProfession", professionBean.name);
        resultIntent.putExtra("SelectProfessionId", professionBean.id);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

}
