// Stand-in for sugaredlistanimations' scroll-listener base (obfuscated): a plain AbsListView.OnScrollListener base.
package com.cuubonandroid.sugaredlistanimations;

import android.widget.AbsListView;

public abstract class a_2 implements AbsListView.OnScrollListener {
}
