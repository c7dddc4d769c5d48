/*
 * Callback for writing an evaluation: one method delivers the created evaluation content, and the
 * other reports that the dialog closed.
 */
package com.nd.hy.android.ele.evaluation.listener;

import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;

public interface OnWriteEvaluationListener {
    void onCreateEvaluationSuccess(CreateEvaulationContent appraisal);

    void onDialogDismiss();
}
