/*
 * Adds progress updates, with task id, call style and progress info, to the post-execute callback.
 */
package com.nd.schoollife.ui.common.base.callback;

import com.nd.schoollife.ui.common.task.CallStyle;

public interface TaskListener extends PostExecuteListener{
    public void processOnProgressUpdate(int taskId, CallStyle callStyle, Object obj, ProgressInfo progressInfo);
}
