package com.nd.module_popup.widget.dialog.standard;

import android.support.annotation.StringRes;

import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;

/**
 * 标准对话框按钮的配置：标题（字符串或字符串资源id）、文字颜色（-1 为布局默认）、是否可用，以及点击回调
 */
public abstract class NDDialogButtonConfig {
    private Object mRawTitle;
    private int mTextColor = -1;
    private boolean mEnable = true;

    public NDDialogButtonConfig(String title) {
        this.mRawTitle = title;
    }

    public NDDialogButtonConfig(@StringRes int titleRes) {
        this.mRawTitle = titleRes;
    }

    public NDDialogButtonConfig(String title, int textColor) {
        this.mRawTitle = title;
        this.mTextColor = textColor;
    }

    public Object getRawTitle() {
        return mRawTitle;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public abstract void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button);
}
