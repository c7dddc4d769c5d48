/*
 * Dialog whose content is a caller-supplied view, with an empty setupViews hook for subclasses and
 * caller-set text that the base class announces to accessibility when the window appears.
 */
package com.nd.module_popup.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义提示对话框
 */
public class NDCustomDialog extends NDAbstractDialog {
    private String mAccessibilityText;
    private View mContentView;

    public NDCustomDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the View overload is overridden, so setting content by layout id neither records
     * mContentView nor calls setupViews.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        this.mContentView = view;
        setupViews();
    }

    @Override
    protected void setupViews() {
        // to be overwrite
    }

    public void setAccessibilityText(String text){
        this.mAccessibilityText = text;
    }

    @Override
    @Nullable
    protected String getAccessibilityText(){ return mAccessibilityText; }
}
