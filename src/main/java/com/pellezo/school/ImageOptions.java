/*
 * Builds shared DisplayImageOptions presets for Universal Image Loader once, when the class loads.
 * Every preset uses the same SimpleBitmapDisplayer, caches in memory and on disk, and decodes to
 * RGB_565, which takes two bytes per pixel instead of four and has no alpha, e.g. 1024 by 2048
 * pixels cost 4 MB instead of 8 MB. The presets differ in which placeholder drawables they show
 * while loading, for an empty URI and on failure, and in whether they pass the main-looper
 * Handler.
 */
package com.pellezo.school;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Default image options
 *
 */
public final class ImageOptions {

    /**
     * Shared by all presets as the displayer, which sets the finished bitmap on the view with no
     * animation; caching in memory is set separately by cacheInMemory.
     */
    private static final SimpleBitmapDisplayer memoryCache = new SimpleBitmapDisplayer();

    /**
     * Created on the main looper, so presets that pass it post their display step to the UI thread
     * even when a load starts on another thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the empty-URI placeholder is set, so these options put no drawable in the view while
     * loading or after a failure.
     */
    public static final DisplayImageOptions roundAvatarOptions 
            = new DisplayImageOptions.Builder()
            .displayer(memoryCache)
            .showImageForEmptyUri(R.drawable.touxiang120)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .handler(mainHandler)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Same as avatarWithHandlerOptions except that no handler is set.
     */
    public static final DisplayImageOptions avatarOptions 
            = new DisplayImageOptions.Builder()
            .displayer(memoryCache)
            .showImageOnLoading(R.drawable.touxiang120)
            .showImageForEmptyUri(R.drawable.touxiang120)
            .showImageOnFail(R.drawable.touxiang120)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * JwApplication also makes this the default, used by any display call that gives no options of
     * its own.
     */
    public static final DisplayImageOptions avatarWithHandlerOptions 
            = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.touxiang120)
            .displayer(memoryCache)
            .showImageForEmptyUri(R.drawable.touxiang120)
            .showImageOnFail(R.drawable.touxiang120)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .handler(mainHandler)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Differs from picOptions only by the extra ImageScaleType.NONE_SAFE call and the call order.
     */
    public static final DisplayImageOptions defaultPicOptions 
    		= new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.default_pic)
    		.displayer(memoryCache)
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.NONE_SAFE)
            .cacheOnDisk(true)
            .handler(mainHandler)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    
    /**
     * Only a failure placeholder; an empty URI or a load in progress gets no drawable from these
     * options.
     */
    public static final DisplayImageOptions chatPicOptions 
    = new DisplayImageOptions.Builder()
    .showImageOnFail(R.drawable.chat_defaultpic)
    .cacheInMemory(true)
    .displayer(memoryCache)
    .handler(mainHandler)
    .cacheOnDisk(true)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .build();

    /**
     * placeholderOptions and imageOptions below repeat these exact calls in the same order, so the
     * three presets behave the same.
     */
    public static final DisplayImageOptions picOptions 
    		= new DisplayImageOptions.Builder()
    		.displayer(memoryCache)
    		.showImageOnLoading(R.drawable.default_pic)
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheInMemory(true)
            .handler(mainHandler)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    

    public static final DisplayImageOptions placeholderOptions 
            = new DisplayImageOptions.Builder()
            .displayer(memoryCache)
            .showImageOnLoading(R.drawable.default_pic)
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheInMemory(true)
            .handler(mainHandler)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static final DisplayImageOptions imageOptions 
            = new DisplayImageOptions.Builder()
            .displayer(memoryCache)
            .showImageOnLoading(R.drawable.default_pic)
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheInMemory(true)
            .handler(mainHandler)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * No placeholder for any state: loading, empty URI or failure.
     */
    public static final DisplayImageOptions plainOptions 
            = new DisplayImageOptions.Builder()
            .displayer(memoryCache)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .handler(mainHandler)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

  }
