/*
 * Holds the rendering settings shared by a box view's children: callbacks for image URLs, image
 * clicks and span clicks, an optional extra decoder, default image and arrow resources, and
 * default colors where 0 means unset. The static helpers find the Configable view that encloses
 * any child view. Renderers such as the image tag handler can therefore read the config from the
 * view they draw into instead of being passed it.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewParent;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public final class Config {

    public static final int COL_H_PADDING = 2;
    public static final int ROW_PADDING_V = 5;
    public static final int ROW_PADDING_H = 5;
    public static final int WEIGHT_SUM = 6;

    /**
     * Used as the image placeholder when the ImageUrlGetter is absent or returns 0.
     */
    private int mDefaultImg = R.drawable.default_pic;
    private int mArrowResId = 0;
    /**
     * 0 means no color was given; BoxView then falls back to a resource color.
     */
    @ColorInt
    private int mDefaultBgColor = 0;
    @ColorInt
    private int mDefaultHrColor = 0;
    @ColorInt
    private int mDefaultButtonColor = 0;

    private ExtraDecoder mExtraDecoder;
    private OnImageClick mOnImageClick;
    private OnSpanClick mOnSpanClick;
    private ImageUrlGetter mImageUrlGetter;


    public Config(ImageUrlGetter imgUrlGetter,
                  OnImageClick onImageClick,
                  OnSpanClick onSpanClick,
                  @ColorInt int defaultBgColor,
                  @ColorInt int defaultHrColor,
                  @ColorInt int defaultButtonColor) {
        mOnImageClick = onImageClick;
        mOnSpanClick = onSpanClick;
        mImageUrlGetter = imgUrlGetter;
        mDefaultBgColor = defaultBgColor;
        mDefaultHrColor = defaultHrColor;
        mDefaultButtonColor = defaultButtonColor;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Works only for a view inside a Configable host, or for the host itself.
     */
    public static Config getConfig(View view) {
        return getConfigable(view).getConfig();
    }

    /**
     * Walks up the parent chain until it meets a Configable, returning the view itself when it
     * already is one. The view must have a Configable among its ancestors.
     */
    public static Configable getConfigable(View view) {
        ViewParent parent = null ;
        if (view instanceof Configable) {
            parent = (ViewParent) view;
        } else {
            parent = view.getParent();
            while (!(parent instanceof Configable)) {
                parent = parent.getParent();
            }
        }
        return (Configable)parent;
    }

    public ImageUrlGetter getImageUrlGetter() {
        return mImageUrlGetter;
    }

    public OnSpanClick getOnSpanClick() {
        return mOnSpanClick;
    }

    public OnImageClick getOnImageClick() {
        return mOnImageClick;
    }

    public void setDefaultImg(int resId) {
        this.mDefaultImg = resId;
    }

    public ExtraDecoder getExtraDecoder() {
        return mExtraDecoder;
    }

    public void setExtraDecoder(ExtraDecoder extraDecoder) {
        this.mExtraDecoder = extraDecoder;
    }

    public int getDefaultImg() {
        return mDefaultImg;
    }

    public int getArrowResId() {
        return mArrowResId;
    }

    public void setArrowResId(int arrowResId) {
        this.mArrowResId = arrowResId;
    }

    public int getDefaultBgColor() {
        return mDefaultBgColor;
    }

    public int getDefaultHrColor() {
        return mDefaultHrColor;
    }

    public int getDefaultButtonColor() {
        return mDefaultButtonColor;
    }

}
