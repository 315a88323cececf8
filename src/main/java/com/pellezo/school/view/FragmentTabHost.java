package com.pellezo.school.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * TabHost whose tabs show fragments in the container given to setup (support-v4 r7 has no
 * FragmentTabHost). A tab's fragment is made the first time the tab is shown and detached, not
 * destroyed, while another tab is shown.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<FragmentTab> tabs = new ArrayList<FragmentTab>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabHost.OnTabChangeListener tabChangeListener;
	private FragmentTab lastTab;
	private boolean attached;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		tabChangeListener = listener;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
		// The real content is the fragment; the TabHost's own content is an empty view.
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		FragmentTab tab = new FragmentTab(tabSpec.getTag(), fragmentClass, args);
		if (attached) {
			// A fragment restored from saved state stays hidden until its tab is shown.
			tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				fragmentManager.beginTransaction().detach(tab.fragment).commit();
			}
		}
		tabs.add(tab);
		addTab(tabSpec);
	}

	/** The fragment of the tab shown, or null before the host is attached to a window. */
	public Fragment getCurrentFragment() {
		return lastTab == null ? null : lastTab.fragment;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		// Fragments restored by the FragmentManager are picked up; all but the current tab's are
		// detached.
		FragmentTransaction ft = null;
		for (FragmentTab tab : tabs) {
			tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					lastTab = tab;
				} else {
					if (ft == null) {
						ft = fragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		attached = true;
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.curTab = getCurrentTabTag();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setCurrentTabByTag(saved.curTab);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		FragmentTab newTab = null;
		for (FragmentTab tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (lastTab != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				newTab.fragment = Fragment.instantiate(context, newTab.fragmentClass.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
			lastTab = newTab;
		}
		return ft;
	}

	/**
	 * Saved state: the tag of the tab shown.
	 */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new FragmentTabHostSavedStateCreator();
		String curTab;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, byte unused) {
			super(in);
			curTab = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(curTab);
		}
	}
}
