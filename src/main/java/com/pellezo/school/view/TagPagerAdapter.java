/*
 * Pages a fixed list of RelativeLayout views in a ViewPager. As the pager's page-change listener,
 * it also marks the matching dot in the editor's indicatorLayout. Each page view serves as its own
 * key object, so instantiateItem returns the view and isViewFromObject compares by identity.
 */
package com.pellezo.school.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellezo.school.R;

import java.util.List;

final class TagPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	final TagsEditorView editor;
    private List<RelativeLayout> pages = null;
      
    public TagPagerAdapter(TagsEditorView tagsEditorView, List<RelativeLayout> set) {
    	this.editor = tagsEditorView;
        this.pages = set;
    }      
  
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page at this position from the container; the list keeps the view so the
        // page can be added again later.
        container.removeView(pages.get(position));

    }      
  
    @Override  
    public int getCount() {  
    	return pages.size();
    }
    
    public float getPageWidth(int position) {
    	// Each page takes the full pager width. support-v4 r7's PagerAdapter has no such hook.
    	return 1.f;
    }
  
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {   
        // Each page fills the pager in both directions.
        container.addView(pages.get(position), new ViewGroup.LayoutParams(      
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));      
        return pages.get(position);   
    }      
  
    @Override  
    public boolean isViewFromObject(View view, Object object) {      
        return view == object;  
    }      
  
  
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {         
    }      
  
    @Override  
    public void onPageScrollStateChanged(int state) {         
    }      
  
    @Override  
    public void onPageSelected(int position) {
    	// Expects indicatorLayout to hold one ImageView per page in page order. Child i gets the
    	// selected drawable when i equals position, and every other child gets the normal one.
    	for(int i=0;i<editor.indicatorLayout.getChildCount();i++){
			ImageView iamge=(ImageView) editor.indicatorLayout.getChildAt(i);
			if(i==position){
				iamge.setImageResource(R.drawable.indicator_tag_edit_point_selected);
			}else{
				iamge.setImageResource(R.drawable.indicator_tag_edit_point);
			}
		}
    }      
}
