package com.nd.module_birthdaywishes.view.widget.recoder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 录音按钮的圆形进度（即录音组件的 RoundProgressButton）
 */
public class RoundProgressButton extends com.nd.android.social.audiorecorder.view.RoundProgressButton {

    public RoundProgressButton(Context context) {
        super(context);
    }

    public RoundProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
