/*
 * Delivers a finished task's result, tagged with its task id and call style.
 */
package com.nd.schoollife.ui.common.base.callback;

import com.nd.schoollife.ui.common.task.CallStyle;

public interface PostExecuteListener {
    public void processOnPostExecute(int taskId, CallStyle callStyle, Object result);
}
