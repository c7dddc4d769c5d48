package com.nd.android.sdp.im.common.emotion.library.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An emotion's picture standing in the text over its code ("[sys:1001]"). */
public class EmotionSpan extends ImageSpan {

    private final String mCode;

    public EmotionSpan(Drawable drawable, String code) {
        super(drawable, code, ALIGN_BOTTOM);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
