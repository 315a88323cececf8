package com.pellezo.school.adapter;

import android.widget.TextView;

/**
 * 公司持有器
 */
public final class CompanySuggestViewHolder {

	/**
	 * 公司适配器
	 */
	final CompanySuggestAdapter adapter;

    /**
     * 公司联想文本
     */
    public TextView suggestText;

	/**
	 * Creates a new instance of CompanySuggestViewHolder.
	 * 
	 * @param adapter
	 *            公司适配器
	 */
	public CompanySuggestViewHolder(CompanySuggestAdapter adapter) {
		// Caches the suggestion text view of a recycled row through the view's tag.
		this.adapter = adapter;
	}

}
