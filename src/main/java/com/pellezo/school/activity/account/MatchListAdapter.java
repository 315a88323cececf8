/*
 * Binds match-result users to list rows, showing avatar, name, school and major, and draws each
 * row's check box from RenRenMatchActivity.targetUserId. MatchRequestCallback feeds new pages
 * through updateUsers, while MatchItemClickListener changes the selection and calls
 * notifyDataSetChanged so getView re-derives every box.
 */
package com.pellezo.school.activity.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 人人匹配结果数据适配器
 * 
 * 
 */
public final class MatchListAdapter extends BaseAdapter {

	final RenRenMatchActivity.MatchFragment fragment;

	private LayoutInflater inflater;
	private List<User> users;

	public MatchListAdapter(RenRenMatchActivity.MatchFragment matchFragment, Context context, List<User> users) {
		this.fragment = matchFragment;
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one so getCount and getItem never see null; a non-null list
		// is kept as given, not copied.
		if (users != null) {
			this.users = users;
		} else {
			this.users = new ArrayList<>();
		}
	}

	public void updateUsers(List<User> users) {
		// Null or empty input keeps the old rows, e.g. a page returning zero users leaves the
		// previous page shown, though the view is still refreshed.
		if (users != null && users.size() > 0) {
			this.users.clear();
			this.users.addAll(users);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchViewHolder holder;
		User user = users.get(position);

		if (convertView == null) {
			// Row views are inflated once and then recycled; the holder caches the child views so
			// findViewById runs only for new rows.
			holder = new MatchViewHolder(fragment, (byte) 0);
			convertView = inflater.inflate(R.layout.item_renren_match, null);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.cb);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.ivPhoto);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.positionView = (TextView) convertView.findViewById(R.id.tvPosition);
			holder.companyView = (TextView) convertView.findViewById(R.id.tvCompany);
			convertView.setTag(holder);
		} else {
			holder = (MatchViewHolder) convertView.getTag();
		}

		// Avatar loading is skipped for users without an avatar URL.
		if (user.getAvatar() != null) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, ImageOptions.avatarWithHandlerOptions);
		}
		holder.nameView.setText(user.getDisplayName());
		holder.positionView.setText(user.getEdu().getSchool());
		holder.companyView.setText(user.getEdu().getMajor());
		// A disabled box marks the selected row: only the user whose target id equals targetUserId
		// is disabled, and every other row, or every row when nothing is selected, is enabled.
		if (!TextUtils.isEmpty(RenRenMatchActivity.targetUserId)) {
			if (RenRenMatchActivity.targetUserId.equals(user.getTargetId())) {
				holder.checkBox.setEnabled(false);
			} else {
				holder.checkBox.setEnabled(true);
			}
		} else {
			holder.checkBox.setEnabled(true);
		}

		return convertView;
	}
}
