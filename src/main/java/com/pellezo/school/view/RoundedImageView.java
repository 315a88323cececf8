/*
 * Extends ImageView so that each image is wrapped in a RoundedDrawable. The wrapper carries this
 * view's corner radius, border width, border color, oval flag and scale type. A background is
 * wrapped too, but only when backgroundRounded is set. The constructor reads these values from
 * styled attributes. After that, each image or background setter wraps the incoming drawable and
 * pushes the current values into it through applyParams. For every scale type except MATRIX, the
 * drawable does the scaling while the ImageView itself stretches with FIT_XY.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pellezo.school.StyleableIds;

public class RoundedImageView extends ImageView {
	
	//xml属性值对应的缩放类型
    private static final ScaleType[] scaleTypes = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    /**
     * Pixel values; a 6px radius and no border are also the fallbacks when the attributes are
     * absent.
     */
    private int cornerRadius  = 6;
    private int borderWidth   = 0;
    private ColorStateList borderColor = ColorStateList.valueOf( Color.BLACK);

    /**
     * The drawable last handed to super.setImageDrawable, already wrapped as a RoundedDrawable, or
     * null.
     */
    private Drawable imageDrawable;
    /**
     * The current background; it is wrapped only when backgroundRounded is true and otherwise kept
     * as given.
     */
    private Drawable backgroundDrawable;

    private ScaleType scaleType;
    private boolean backgroundRounded   = false;
    private boolean oval = false;

    private static int[] scaleTypeOrdinals;
    /**
     * Builds, once, a lookup from a ScaleType ordinal to a case number 1..8 used by setScaleType's
     * switch; slots left at 0 fall to its default branch. Each store catches NoSuchFieldError, so
     * a missing enum constant only leaves its own slot at 0. The static field is assigned only
     * after the array is filled, so a concurrent caller either builds its own copy or sees a
     * complete one.
     */
    private static int[] getScaleTypeOrdinals() {
        int[] ordinals = scaleTypeOrdinals;
        if (ordinals == null) {
            ordinals = new int[ScaleType.values().length];
            try {
                ordinals[ScaleType.CENTER.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[ScaleType.CENTER_CROP.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[ScaleType.CENTER_INSIDE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[ScaleType.FIT_CENTER.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[ScaleType.FIT_END.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[ScaleType.FIT_START.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[ScaleType.FIT_XY.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
            }
            try {
                ordinals[ScaleType.MATRIX.ordinal()] = 8;
            } catch (NoSuchFieldError e) {
            }
            scaleTypeOrdinals = ordinals;
        }
        return ordinals;
    }

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attribute indices 0..5 are read as scale type, corner radius, border width, border
        // color, rounded background and oval.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.gridIds, defStyle, 0);
        
        //根据属性设置缩放类型
        int index = a.getInt(0, -1);
        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        }

        // -1 marks a missing dimension so the defaults below apply; with no corner attribute the
        // radius becomes 6px and the border width 0.
        cornerRadius = a.getDimensionPixelSize(1, -1);
        borderWidth = a.getDimensionPixelSize(2, -1);

        if (cornerRadius < 0) cornerRadius = 6;
        if (borderWidth < 0) borderWidth = 0;

        borderColor = a.getColorStateList(3);
        if (borderColor == null) borderColor = ColorStateList.valueOf(Color.BLACK);

        backgroundRounded   = a.getBoolean(4, false);
        oval = a.getBoolean(5, false);
        
        // The super constructor may already have installed an image before the attributes above
        // were read, so the XML values are pushed into it here.
        if (imageDrawable instanceof  RoundedDrawable){
        	applyParams( (RoundedDrawable)imageDrawable);
        }

        // A background set during the super constructor was stored unwrapped because
        // backgroundRounded was still false; passing it through setBackgroundDrawable again wraps
        // it now.
        if (backgroundRounded) {
        	if (!(backgroundDrawable instanceof RoundedDrawable))
        		setBackgroundDrawable(backgroundDrawable);
        	if (backgroundDrawable instanceof RoundedDrawable)
        		applyParams((RoundedDrawable) backgroundDrawable);

        }

        a.recycle();
    }

    /**
     * Redraws on every drawable state change, such as pressed or focused, so a state-dependent
     * border color is drawn for the new state.
     */
    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
    
    /**
     * 设置缩放类型
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if ( scaleType == null) {
            throw new NullPointerException();
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Cases 1..7 cover CENTER through FIT_XY; MATRIX (8) and any unmapped type (0) take
            // the default branch and reach ImageView unchanged.
            switch (getScaleTypeOrdinals()[scaleType.ordinal()]) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                	//缩放由圆角Drawable处理，ImageView本身统一使用FIT_XY
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            // Both drawables get the new type so the rounded clip scales the same way as the
            // view's scale type.
            if (imageDrawable instanceof RoundedDrawable &&((RoundedDrawable)imageDrawable).getScaleType() != scaleType){
                ((RoundedDrawable)imageDrawable).setScaleType(scaleType);
            }
            if (backgroundDrawable instanceof RoundedDrawable && ((RoundedDrawable)backgroundDrawable).getScaleType() != scaleType){
               ((RoundedDrawable)backgroundDrawable).setScaleType(scaleType);
            }

            setWillNotCacheDrawing(true);

            requestLayout();
            invalidate();
        }
    }

    @Override public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * 设置可绘制组件给ImageView
     */
    @Override public void setImageDrawable(Drawable drawable) {
        // Any non-null drawable is converted using the current radius, border and oval flag, and
        // applyParams then adds the scale type.
        if ( drawable != null) {
            imageDrawable = RoundedDrawable.fromDrawable(drawable, cornerRadius, borderWidth, borderColor, oval);
            applyParams((RoundedDrawable) imageDrawable);
        } else {
            imageDrawable = null;
        }
        super.setImageDrawable(imageDrawable);
    }
    
    @Override public void setImageBitmap(Bitmap bitmap) {
        if ( bitmap != null) {
            // Bitmaps are wrapped directly; the oval flag reaches them only through applyParams.
            imageDrawable = new RoundedDrawable(bitmap, cornerRadius, borderWidth, borderColor);
            applyParams((RoundedDrawable) imageDrawable);
        } else {
            imageDrawable = null;
        }
        super.setImageDrawable(imageDrawable);
    }

    @SuppressWarnings("deprecation") @Override public void setBackground(Drawable background) {
        // Routes the newer API through setBackgroundDrawable so both entry points get the same
        // wrapping.
        setBackgroundDrawable(background);
    }

    /**
     * Pushes all current view settings into one drawable, so drawables created before the
     * attributes were read pick up the values read later.
     */
    private void applyParams(RoundedDrawable drawable) {
        drawable.setScaleType(scaleType);
        drawable.setCornerRadius((float)cornerRadius);
        drawable.setBorderWidth(borderWidth);
        drawable.setBorderColor(borderColor);
        drawable.setOval(oval);
    }

    /**
     * 设置ImageView的背景
     */
    @Deprecated @Override
    public void setBackgroundDrawable(Drawable background) {
        // When backgroundRounded is off, or the background is null, the drawable is stored and
        // shown unchanged.
        if (backgroundRounded && background != null) {
            backgroundDrawable = RoundedDrawable.fromDrawable(background, cornerRadius, borderWidth, borderColor, oval);
            applyParams((RoundedDrawable) backgroundDrawable);
        } else {
            backgroundDrawable = background;
        }
        super.setBackgroundDrawable(backgroundDrawable);
    }
    
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setImageDrawable(getDrawable());
	}
}
