/*
 * Shows a list of company name suggestions, one text row per entry. The constructor copies the
 * given entries into the adapter's own list, so adding to or removing from the caller's list later
 * does not change the rows. getView inflates company_suggest_item only when no row is recycled and
 * keeps its text view in a CompanySuggestViewHolder stored as the row's tag.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.CompanySuggest;

import java.util.ArrayList;

public final class CompanySuggestAdapter extends BaseAdapter {

	/**
	 * 公司联想列表
	 */
	private ArrayList<CompanySuggest> suggestions = new ArrayList<CompanySuggest>();

    private Context context;

    public CompanySuggestAdapter(){}

    public CompanySuggestAdapter(Context context, ArrayList<CompanySuggest> suggestions) {
		this.suggestions.clear();
        this.context = context;
        this.suggestions.addAll(suggestions);
    }

	/**
	 * 公司数量
	 * 
	 * @return 公司数量
	 */
	@Override
	public final int getCount() {
		return suggestions.size();
	}

	/**
	 * 取得指定位置的公司
	 * 
	 * @param position
	 *            公司位置
	 * @return 公司
	 */
	@Override
	public final Object getItem(int position) {
		return suggestions.get(position);
	}

	/**
	 * 得到ID
	 * 
	 * @param position
	 *            公司位置
	 * @return 公司位置
	 */
	@Override
	public final long getItemId(int position) {
		// Ids are row positions, so they shift whenever the list changes.
		return position;
	}

	/**
	 * 公司视图列表
	 * 
	 * @param position
	 *            公司位置
	 * @param convertView
	 *            公司视图
	 * @param parent
	 *            父视图
	 * @return 公司视图
	 */
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		CompanySuggestViewHolder viewHolder;

		// 当前公司实体
        CompanySuggest companySuggest = suggestions.get(position);

		if (convertView == null) {
			viewHolder = new CompanySuggestViewHolder(this);
			convertView = View.inflate(context, R.layout.company_suggest_item, null);
            viewHolder.suggestText = (TextView) convertView.findViewById(R.id.tv_suggest);
			// 缓存公司视图
			convertView.setTag(viewHolder);
		} else {
			// 使用公司视图缓存
			viewHolder = (CompanySuggestViewHolder) convertView.getTag();
		}

        // Every bind sets the name, so a recycled row never keeps the previous company's text.
        viewHolder.suggestText.setText(companySuggest.getCompanyName());

		return convertView;
	}

}
