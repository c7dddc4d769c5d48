package com.nd.android.cloudoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture beside a voice record that the recorder shows again when the record's playing ends. */
public class GifView extends ImageView {
    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
