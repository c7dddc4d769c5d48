package com.nd.hy.ele.common.widget.callback;

import android.content.DialogInterface;

/**
 * Told when a dialog of the common widgets is dismissed.
 */
public interface OnDialogDismissListener {

    void onDismiss(DialogInterface dialog);
}
