/*
 * Builds its Dialog lazily: the first show calls the subclass's init, which must assign mDialog,
 * and later shows reuse that same dialog. Calling dismiss before any show does nothing.
 */
package com.nd.android.im.filecollection.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 *BaseDialog
 */

public abstract class BaseDialog {
    protected Dialog mDialog;
    protected Context mContext;

    public BaseDialog(Context context) {
        this.mContext = context;
    }

    protected abstract void init();

    public void show() {
        if (mDialog == null) {
            init();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
