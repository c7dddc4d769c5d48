/*
 * Extends the chat-item context with the views of a file message row: a content container, labels
 * for state, name, size and remaining time, and a progress bar.
 */
package com.nd.module_im.plugin.context;

import android.support.annotation.Keep;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

@Keep
public interface IFileItemContext extends IChatItemContext {
    RelativeLayout getFileContentView();

    TextView getFileStateView();

    TextView getFileNameView();

    TextView getFileSizeView();

    TextView getFileRemainTimeView();

    ProgressBar getFileProgressBar();
}
