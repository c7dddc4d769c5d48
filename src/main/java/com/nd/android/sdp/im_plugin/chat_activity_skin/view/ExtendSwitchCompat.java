package com.nd.android.sdp.im_plugin.chat_activity_skin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plug-in's switch: the IM's switch that the code sets without telling its listener.
 */
public class ExtendSwitchCompat extends com.nd.module_im.common.widget.ExtendSwitchCompat {
    public ExtendSwitchCompat(Context context) {
        super(context);
    }

    public ExtendSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
