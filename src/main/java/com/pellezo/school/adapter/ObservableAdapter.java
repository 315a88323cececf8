/*
 * Base for list data sources that keep their own observer list: a subclass calls notifyChanged
 * after its data changes, which calls onChanged on each registered observer in registration order.
 * The list is created on first registration, so notifying before that does nothing.
 */
package com.pellezo.school.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 可觀察Adapter
 */
public abstract class ObservableAdapter implements ListAdapterSource {

	/**
	 * 存放觀察者
	 */
	private List<DataSetObserver> observers;

	public ObservableAdapter() {
	}

	@Override
	public final void registerObserver(DataSetObserver dataSetObserver) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		// Registering the same observer twice stores it twice, so it is notified twice.
		observers.add(dataSetObserver);
	}

	@Override
	public final void unregisterObserver(DataSetObserver dataSetObserver) {
		if (observers != null) {
			observers.remove(dataSetObserver);
		}
	}

	@Override
	public View getEmptyView(View view, ViewGroup viewGroup) {
		return null;
	}

	/**
	 * 通知内容改变
	 */
	protected final void notifyChanged() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}

}
