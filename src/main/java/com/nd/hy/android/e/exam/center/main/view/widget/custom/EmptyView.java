package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;

/**
 * The row a competition list shows when it has no competitions (the training's empty text).
 */
public class EmptyView extends com.nd.hy.android.e.train.certification.library.view.widget.custom.EmptyView {

    public EmptyView(Context context) {
        super(context);
    }
}
