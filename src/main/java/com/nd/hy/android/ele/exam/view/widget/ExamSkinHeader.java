/*
 * Same header behaviour as ExamSimpleHeader but inflates the skin layout, which must keep the
 * three tv_header ids the parent looks up.
 */
package com.nd.hy.android.ele.exam.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;

public class ExamSkinHeader extends ExamSimpleHeader{
    public ExamSkinHeader(Context context) {
        super(context);
    }

    public ExamSkinHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_skin_header;
    }
}
