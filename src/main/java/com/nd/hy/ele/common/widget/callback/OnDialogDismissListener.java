package com.nd.hy.ele.common.widget.callback;

import android.content.DialogInterface;

/**
 * Told when a dialog fragment is dismissed.
 */
public interface OnDialogDismissListener {

    void onDismiss(DialogInterface dialog);
}
