package com.pellezo.school.activity.profile;

import android.widget.AbsListView;

/**
 * Both scroll callbacks are empty, so scrolling triggers nothing. The fragment reference is stored
 * but not used.
 */
final class BaseProfileScrollListener
implements android.widget.AbsListView.OnScrollListener {

     final BaseProfileFragment fragment;
     /**
      * @name BaseProfileScrollListener 构造器
      * @param baseprofilefragment BaseProfileFragment 个人档案碎片视图
      */
     BaseProfileScrollListener(BaseProfileFragment baseprofilefragment)
     {
         this.fragment = baseprofilefragment;
     }

     /**
      * @exclude
      */
     @Override
     public final void onScroll(AbsListView abslistview, int i, int j, int k)
     {
     }
     /**
      * @exclude
      */
     @Override
     public final void onScrollStateChanged(AbsListView abslistview, int i)
     {
     }
}
