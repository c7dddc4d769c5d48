package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标准对话框内容区域的纯文本视图
 */
public class DialogInnerContentTextView extends TextView {

    public DialogInnerContentTextView(Context context) {
        super(context);
    }

    public DialogInnerContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
