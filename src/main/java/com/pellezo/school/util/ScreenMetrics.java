package com.pellezo.school.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息，尽量避免多次创建，每次new都需要重新获取DisplayMetrics
 * 
 */
public final class ScreenMetrics
{
    /**
     * Holds densityDpi (e.g. 320), not the density ratio.
     */
    private float density = 0;
    
    private float densityScale = 0;
    
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    
    private int screenWidth;
    
    private int screenHeight;
    
    /**
     * Built once from the application context, so the sizes reflect the display at creation and
     * are never refreshed.
     */
    private static ScreenMetrics instance;
    
    /**
     * Instantiates a new screen metrics.
     * 
     * @param context the context
     */
    private ScreenMetrics(Context context)
    {
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        density = displayMetrics.densityDpi;
        // Android's baseline is 160 dpi, e.g. 480 dpi gives a scale of 3.0.
        densityScale = density / 160.0f;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
    
    /**
     * Gets the single instance of ScreenMetrics.
     * 
     * @param context the context
     * @return single instance of ScreenMetrics
     */
    public static synchronized ScreenMetrics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ScreenMetrics(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Dp2px.
     * 
     * @param dpValue the dp value
     * @return the int
     */
    public final int dp2px(float dpValue)
    {
        // Adding 0.5 before truncating rounds positive values, e.g. 15 dp at scale 1.5 gives 22.5
        // + 0.5 = 23 px. Negative values truncate toward zero instead.
        return (int) (dpValue * densityScale + 0.5f);// 立即四舍五入操作
    }
    
    /**
     * Px2dp.
     * 
     * @param pxValue the px value
     * @return the int
     */
    public final int px2dp(float pxValue)
    {
        // e.g. 45 px at scale 1.5 gives 30 + 0.5, which is 30 dp.
        return (int) (pxValue / densityScale + 0.5f); // 四舍五入操作
    }
    
    /**
     * Gets the screen width.
     * 
     * @return the screen width
     */
    public final int getScreenWidth()
    {
        return screenWidth;
    }
    
    @Override
    public final String toString()
    {
        return new StringBuilder(100).append(" dmDensityDpi:").append(density).toString();
    }
    
    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    /**
     * Dip to px.
     * 
     * @param context the context
     * @param dpValue the dp value
     * @return the float
     */
    public static float dipToPx(Context context, float dpValue)
    {
        // Unlike dp2px, these read the metrics of the given context on each call and do not round.
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }
    
    /**
     * sp to px.
     * 
     * @param context the context
     * @param spValue the sp value
     * @return the float
     */
    public static float spToPx(Context context, float spValue)
    {
        // scaledDensity also follows the user's font size setting.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * scale;
    }
    
}
