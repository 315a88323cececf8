package com.pellezo.school;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.b.a.b.d_2;
import com.b.a.b.e_2;

/**
 * Default image options
 *
 */
public final class ImageOptions {

    /**
     * One instance shared by every option set below.
     */
    private static final com.b.a.b.c.b_2 memoryCache = new com.b.a.b.c.b_2();

    /**
     * Bound to the main looper, whichever thread first loads this class.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final d_2 roundAvatarOptions 
            = new e_2()
            .a(memoryCache)
            .b(R.drawable.touxiang120)
            .a(true)
            .b(true)
            .a(mainHandler)
            .a(Bitmap.Config.RGB_565)
            .a();

    /**
     * Unlike roundAvatarOptions, no handler is passed.
     */
    public static final d_2 avatarOptions 
            = new e_2()
            .a(memoryCache)
            .a(R.drawable.touxiang120)
            .b(R.drawable.touxiang120)
            .c(R.drawable.touxiang120)
            .a(true)
            .b(true)
            .a(Bitmap.Config.RGB_565)
            .a();

    /**
     * JwApplication passes this set into its image loader configuration.
     */
    public static final d_2 avatarWithHandlerOptions 
            = new e_2()
            .a(R.drawable.touxiang120)
            .a(memoryCache)
            .b(R.drawable.touxiang120)
            .c(R.drawable.touxiang120)
            .a(true)
            .b(true)
            .a(mainHandler)
            .a(Bitmap.Config.RGB_565)
            .a();

    /**
     * Differs from picOptions only by the extra com.b.a.b.a.e.NONE_SAFE call and the call order.
     */
    public static final d_2 defaultPicOptions 
    		= new e_2()
    		.a(R.drawable.default_pic)
    		.a(memoryCache)
            .b(R.drawable.default_pic)
            .c(R.drawable.default_pic)
            .a(true)
            .a(com.b.a.b.a.e.NONE_SAFE)
            .b(true)
            .a(mainHandler)
            .a(Bitmap.Config.RGB_565)
            .a();
    
    public static final d_2 chatPicOptions 
    = new e_2()
    .c(R.drawable.chat_defaultpic)
    .a(true)
    .a(memoryCache)
    .a(mainHandler)
    .b(true)
    .a(Bitmap.Config.RGB_565)
    .a();

    /**
     * picOptions, placeholderOptions and imageOptions are built with identical calls but are
     * separate instances.
     */
    public static final d_2 picOptions 
    		= new e_2()
    		.a(memoryCache)
    		.a(R.drawable.default_pic)
            .b(R.drawable.default_pic)
            .c(R.drawable.default_pic)
            .a(true)
            .a(mainHandler)
            .b(true)
            .a(Bitmap.Config.RGB_565)
            .a();
    

    public static final d_2 placeholderOptions 
            = new e_2()
            .a(memoryCache)
            .a(R.drawable.default_pic)
            .b(R.drawable.default_pic)
            .c(R.drawable.default_pic)
            .a(true)
            .a(mainHandler)
            .b(true)
            .a(Bitmap.Config.RGB_565)
            .a();

    public static final d_2 imageOptions 
            = new e_2()
            .a(memoryCache)
            .a(R.drawable.default_pic)
            .b(R.drawable.default_pic)
            .c(R.drawable.default_pic)
            .a(true)
            .a(mainHandler)
            .b(true)
            .a(Bitmap.Config.RGB_565)
            .a();

    /**
     * No drawable resource is passed to this set.
     */
    public static final d_2 plainOptions 
            = new e_2()
            .a(memoryCache)
            .a(true)
            .b(true)
            .a(mainHandler)
            .a(Bitmap.Config.RGB_565)
            .a();

  }
