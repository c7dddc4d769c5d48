package com.nd.android.common.update.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The update dialog's horizontal progress bar, counted in steps up to a maximum.
 */
public class DownloadProgressBar extends ProgressBar {

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    public void setMaxCount(int maxCount) {
        setMax(maxCount);
    }

    public void setCurrentCount(int currentCount) {
        setProgress(currentCount);
    }
}
