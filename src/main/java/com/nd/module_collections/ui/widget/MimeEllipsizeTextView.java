package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示文件名的一行文字：放不下时省略中间，文件名结尾的类型（如 .pdf）总能看到
 */
public class MimeEllipsizeTextView extends TextView {

    public MimeEllipsizeTextView(Context context) {
        super(context);
    }

    public MimeEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 文件的类型，有类型时省略中间部分 */
    public void setEndMime(String mime) {
        setSingleLine(true);
        setEllipsize(TextUtils.isEmpty(mime) ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
    }
}
