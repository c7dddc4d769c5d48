package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_popup.widget.dialog.standard.exts.NDMessageTipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link NDStandardDialog} 构造类；样式 1 构造 {@link NDMessageTipDialog}，其他样式构造标准对话框
 */
public class NDStandardDialogBuilder {
    private Context mContext;
    private int mStyle = 0;
    private CharSequence mTitle;
    private CharSequence mContent;
    private String mHeadImage;
    private String mBackground;
    private int mButtonHeight = -1;
    private List<NDDialogButtonConfig> mButtonConfigs = new ArrayList<>();

    public NDStandardDialogBuilder(Context context) {
        this.mContext = context;
    }

    public NDStandardDialogBuilder style(int style) {
        this.mStyle = style;
        return this;
    }

    public NDStandardDialogBuilder title(CharSequence title) {
        this.mTitle = title;
        return this;
    }

    public NDStandardDialogBuilder titleRes(@StringRes int resId) {
        return title(mContext.getResources().getString(resId));
    }

    public NDStandardDialogBuilder content(CharSequence content) {
        this.mContent = content;
        return this;
    }

    public NDStandardDialogBuilder contentRes(@StringRes int resId) {
        return content(mContext.getResources().getString(resId));
    }

    public NDStandardDialogBuilder headImage(String src) {
        this.mHeadImage = src;
        return this;
    }

    public NDStandardDialogBuilder background(String src) {
        this.mBackground = src;
        return this;
    }

    public NDStandardDialogBuilder buttonHeight(int height) {
        this.mButtonHeight = height;
        return this;
    }

    public NDStandardDialogBuilder addButton(NDDialogButtonConfig config) {
        mButtonConfigs.add(config);
        return this;
    }

    /**
     * 构造对话框
     */
    public NDStandardDialog build() {
        if (mContext == null) {
            return null;
        }
        NDStandardDialog dialog = mStyle == 1 ? new NDMessageTipDialog(mContext) : new NDStandardDialog(mContext);
        if (mTitle != null) {
            dialog.setTitle(mTitle);
        }
        if (mContent != null) {
            dialog.setContent(mContent);
        }
        if (mHeadImage != null) {
            dialog.setHeadImage(mHeadImage);
        }
        if (mBackground != null) {
            dialog.setBackground(mBackground);
        }
        dialog.setButtonHeight(mButtonHeight);
        if (!mButtonConfigs.isEmpty()) {
            dialog.addButton(mButtonConfigs);
        }
        return dialog;
    }

    /**
     * 构造并显示对话框
     */
    public NDStandardDialog show() {
        NDStandardDialog dialog = build();
        dialog.show();
        return dialog;
    }
}
