/*
 * Listens to scroll events of an AbsListView for a BaseProfileFragment, which it keeps from
 * construction. Both callbacks have empty bodies, so scroll position and scroll state changes
 * trigger no action here.
 */
package com.pellezo.school.activity.profile;

import android.widget.AbsListView;

final class BaseProfileScrollListener
implements android.widget.AbsListView.OnScrollListener {

     final BaseProfileFragment fragment;
     /**
      * @name BaseProfileScrollListener 构造器
      * @param baseProfileFragment BaseProfileFragment 个人档案碎片视图
      */
     BaseProfileScrollListener(BaseProfileFragment baseProfileFragment)
     {
         this.fragment = baseProfileFragment;
     }

     /**
      * @exclude
      */
     @Override
     public final void onScroll(AbsListView view, int i, int j, int k)
     {
     }
     /**
      * @exclude
      */
     @Override
     public final void onScrollStateChanged(AbsListView view, int i)
     {
     }
}
