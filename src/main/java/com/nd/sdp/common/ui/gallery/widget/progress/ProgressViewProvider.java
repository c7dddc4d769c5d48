package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Makes the progress view of a gallery page: a horizontal bar at the page's bottom.
 */
public class ProgressViewProvider {

    public IProgressView get(Context context) {
        return new BarProgressView(context);
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    private static class BarProgressView extends ProgressBar implements IProgressView {

        BarProgressView(Context context) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            setMax(100);
        }
    }
}
