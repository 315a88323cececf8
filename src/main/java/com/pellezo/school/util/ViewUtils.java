/*
 * Small view helpers: fadeInView plays the platform fade-in animation and shows the view. The two
 * size setters rewrite the view's existing layout params and fall back to WRAP_CONTENT on both
 * sides.
 */
package com.pellezo.school.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pellezo.school.JwApplication;

/** The ViewUtils class. */
public final class ViewUtils
{
    private static ViewUtils instance = new ViewUtils();
    
    /**
     * 展示视图
     * 
     * @param view 展示
     * @param downUp 未使用
     */
    public static ViewUtils fadeInView(View view, boolean downUp)
    {
        if (view != null)
        {
            // The animation is loaded with the application context, so no activity is needed; a
            // null view is ignored and the shared instance is returned either way.
            view.startAnimation(AnimationUtils.loadAnimation(JwApplication.getInstance(), android.R.anim.fade_in));
            view.setVisibility(View.VISIBLE);
        }
        return instance;
    }
    
    public static void setViewSize(ViewGroup viewGroup, int width, int height)
    {
        // The view must already have layout params.
        ViewGroup.LayoutParams param = viewGroup.getLayoutParams();
        // Either dimension at 0 resets both; for example, (300, 0) gives wrap content for width
        // and height.
        if (width == 0 || height == 0)
        {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            param.width = width;
            param.height = height;
        }
        viewGroup.setLayoutParams(param);
    }
    
    public static void setImageSize(ImageView view, int width, int height, boolean increase)
    {
        android.view.ViewGroup.LayoutParams param = view.getLayoutParams();
        // When increase is true, wrap content is used whatever sizes are passed.
        if (width == 0 || height == 0 || increase)
        {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            param.width = width;
            param.height = height;
        }
        view.setLayoutParams(param);
    }
}
