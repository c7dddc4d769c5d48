/*
 * Same code input and countdown as InputMsgCodeView, inflated from another layout that must hold
 * the same view ids.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;

public class InputMsgCodeViewPro extends InputMsgCodeView {
    public InputMsgCodeViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.uc_component_view_input_msg_code_pro;
    }
}
