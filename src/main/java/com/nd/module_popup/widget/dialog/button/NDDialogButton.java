package com.nd.module_popup.widget.dialog.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 标准对话框的按钮，由 common_popup_dialog_standard_button 布局生成
 */
public class NDDialogButton extends Button {

    public NDDialogButton(Context context) {
        super(context);
    }

    public NDDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
