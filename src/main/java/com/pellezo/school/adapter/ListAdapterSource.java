package com.pellezo.school.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 適配器代理
 */
public interface ListAdapterSource {

    /**
     * 註冊觀察者
     * 
     * @param dataSetObserver
     *            觀察者
     */
    void registerObserver(DataSetObserver dataSetObserver);

    /**
     * 移除觀察者
     * 
     * @param dataSetObserver
     *            觀察者
     */
    void unregisterObserver(DataSetObserver dataSetObserver);

    /**
     * 項目數量
     * 
     * @return 項目數量
     */
	int getCount();

    /**
     * 項目視圖
     * 
     * @param position
     *            項目位置
     * @param convertView
     *            項目
     * @param parent
     *            父控件
     * @return 返回項目視圖
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * 空視圖
     * 
     * @param convertView
     *            項目視圖
     * @param parent
     *            父控件
     * @return 返回空視圖
     */
    View getEmptyView(View convertView, ViewGroup parent);

}
