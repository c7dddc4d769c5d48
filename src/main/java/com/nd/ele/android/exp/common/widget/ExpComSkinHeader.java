/*
 * Same header as ExpComSimpleHeader, inflated from a skin layout instead; that layout must provide
 * the same three view ids, since the parent looks them up.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;

public class ExpComSkinHeader  extends ExpComSimpleHeader {
    public ExpComSkinHeader(Context context) {
        super(context);
    }

    public ExpComSkinHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_com_skin_header;
    }
}
