package com.nd.schoollife.ui.common.base;

import android.content.Context;

import com.nd.schoollife.ui.common.base.callback.LoadingView2;
import com.nd.schoollife.ui.common.base.callback.TaskListener;
import com.nd.schoollife.ui.common.task.CallStyle;

/**
 * A forum task that hands results on while it runs: each one goes to the listener under its own code.
 */
public abstract class ProgressTaskBase extends AsyncTaskBase {

    public ProgressTaskBase(Context context, LoadingView2 loadingView, int code, CallStyle callStyle,
                            TaskListener listener) {
        super(context, loadingView, code, callStyle, listener);
    }

    protected void publishResult(int resultCode, Object result) {
        publishProgress(resultCode, result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (postExeListener != null) {
            ((TaskListener) postExeListener).processOnProgressUpdate((Integer) values[0], callStyle, values[1], null);
        }
    }
}
