/*
 * Collects the options for a special dialog through chained setters. build() creates a new
 * NDSpecialDialog and applies the style, content, action text, countdown and listener to it.
 * show() builds and immediately shows the result. The content image is kept as an Object and
 * dispatched by type when building.
 */
package com.nd.module_popup.widget.dialog.special;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_popup.widget.dialog.special.style.NDSpecialDialogStyle;
import com.nd.sdp.imapp.fix.Hack;

/**
 * {@link NDSpecialDialog} 构造类
 *
 */
public class NDSpecialDialogBuilder implements NDSpecialDialogStyle {

    /**
     * Builder state is copied into a fresh dialog on each build, so one builder can produce
     * several dialogs; a custom content view moves into the newest one.
     */
    private Context mContext;
    private int mStyle = 0;
    private String mActionBtnText;
    /**
     * Holds either a Drawable or a String source. build() ignores any other type.
     */
    private Object mContentImage;
    /**
     * Defaults to 0 and is passed unchanged to setCountdown. A dialog built without countdown()
     * therefore hides its countdown view on show.
     */
    private int mCountdown;
    private NDSpecialDialog.OnDialogClickListener mOnDialogClickListener;
    private View mContentAreaView;

    public NDSpecialDialogBuilder(Context context) {
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDSpecialDialogBuilder style(int style) {
        this.mStyle = style;
        return this;
    }

    public NDSpecialDialogBuilder contentImage(Drawable image) {
        this.mContentImage = image;
        return this;
    }

    public NDSpecialDialogBuilder contentImage(String src) {
        this.mContentImage = src;
        return this;
    }

    public NDSpecialDialogBuilder contentImageRes(@DrawableRes int resId) {
        // The drawable is resolved immediately with the builder's context and stored as a
        // Drawable.
        return contentImage(mContext.getResources().getDrawable(resId));
    }

    public NDSpecialDialogBuilder contentAreaView(View view) {
        this.mContentAreaView = view;
        return this;
    }

    public NDSpecialDialogBuilder actionButtonText(String text) {
        this.mActionBtnText = text;
        return this;
    }

    public NDSpecialDialogBuilder actionButtonTextRes(@StringRes int resId) {
        return actionButtonText(mContext.getResources().getString(resId));
    }

    public NDSpecialDialogBuilder countdown(int countdown) {
        this.mCountdown = countdown;
        return this;
    }

    public NDSpecialDialogBuilder onDialogClickListener(NDSpecialDialog.OnDialogClickListener listener) {
        this.mOnDialogClickListener = listener;
        return this;
    }

    /**
     * 构造对话框
     */
    public NDSpecialDialog build() {
        // With a null context build() returns null, and show() would then fail when it calls show
        // on that result.
        if(mContext == null){
            return null;
        }

        NDSpecialDialog dialog = new NDSpecialDialog(mContext);
        // The style is applied before the content and before show, so show sees the visibility
        // that the style chose.
        dialog.setStyle(this.mStyle);

        // A content view takes precedence: when both it and an image are set, the image is never
        // applied.
        if (mContentAreaView != null){
            if (mContentAreaView.getParent() != null) {
                ((ViewGroup) mContentAreaView.getParent()).removeView(mContentAreaView);
            }
            dialog.setContentAreaView(mContentAreaView);
        } else if(mContentImage != null){
            if (mContentImage instanceof Drawable) {
                dialog.setContentImage((Drawable) mContentImage);
            } else if (mContentImage instanceof String) {
                dialog.setContentImage((String) mContentImage);
            }
        }

        // The text is passed even when null, replacing whatever the layout's action text view
        // held.
        dialog.setActionButtonText(this.mActionBtnText);
        dialog.setCountdown(this.mCountdown);
        // Without a listener the dialog keeps none, so its content, close and action clicks do
        // nothing.
        if (this.mOnDialogClickListener != null) {
            dialog.setOnDialogClickListener(this.mOnDialogClickListener);
        }

        return dialog;
    }

    /**
     * 构造并显示对话框
     */
    public NDSpecialDialog show(){
        // Builds and shows in one step; it requires a non-null context.
        NDSpecialDialog dialog = build();
        dialog.show();
        return dialog;
    }

}
