package com.nd.hy.android.e.exam.center.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The exam center's page header (the e-exam's: back, title and a right action).
 */
public class ExamSimpleHeader extends com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader {

    public ExamSimpleHeader(Context context) {
        super(context);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
