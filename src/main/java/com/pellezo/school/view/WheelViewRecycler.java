/*
 * Caches item views that a WheelView has scrolled out of its visible range so they can be reused.
 * recycleItems removes children outside the range and files them in one of two lists created on
 * first use. The getters hand views back oldest first and return null when a list is empty or not
 * yet created.
 */
package com.pellezo.school.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮组件的循环器
 */
public final class WheelViewRecycler {

	/** 指定滚轮组件 */
    public WheelViewRecycler(WheelView owner, WheelView wheel) {
		this.owner = owner;
    	this.wheel = wheel;
    }
	
	/**
	 * 基于给定的范围将文本条目循环
	 */
    public int recycleItems(LinearLayout layout, int existIndex, ItemRange range) {
        int index = existIndex;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                View item = layout.getChildAt(i);
                int count = wheel.getAdapter().getCount();
                // Views for valid adapter indexes, or any index on a cyclic wheel, go to
                // recycledItems; views for padding positions beyond the data go to the empty list.
                if (index >= 0 && index < count || wheel.isCyclic()) {
                	recycledItems = addRecycled(item, recycledItems);
                } else {
                	recycledEmptyItems = addRecycled(item, recycledEmptyItems);
                }
                layout.removeViewAt(i);
                // Removing the first child moves the first index forward. With existIndex 3, range
                // 5 to 7 and children 3 to 6, children 3 and 4 are removed and the method returns
                // 5.
                if (i == 0) {
                	existIndex++;
                }
            } else {
            	i++;
            }
            index++;
        }
        return existIndex;
    }
    
    /**
     * 返回缓存的条目视图
     */
    public View getRecycledItem() {
        return pollRecycled(recycledItems);
    }
    
    /**
     * 返回缓存的空条目视图
     */
    public View getRecycledEmptyItem() {
        return pollRecycled(recycledEmptyItems);
    }

    /**
     * 清除所有视图
     */
    public void clearRecycled() {
        if (recycledItems != null) {
        	recycledItems.clear();
        }
        if (recycledEmptyItems != null) {
        	recycledEmptyItems.clear();
        }
    }
    
    /** 在给定的列表中添加缓存项 */
    private static List<View> addRecycled(View recycledItem, List<View> recycledItems) {
        if (recycledItems == null) {
        	recycledItems = new LinkedList<View>();
        }
        recycledItems.add(recycledItem);
        return recycledItems;
    }

    /** 在给定的列表中取出缓存项 */
    private static View pollRecycled(List<View> recycledItems) {
        View item = null;
        if (recycledItems != null && recycledItems.size() > 0) {
            item = recycledItems.get(0);
            recycledItems.remove(0);
        }
        return item;
    }

	private List<View> recycledItems;
	private List<View> recycledEmptyItems;
	final WheelView owner;
	private WheelView wheel;
}
