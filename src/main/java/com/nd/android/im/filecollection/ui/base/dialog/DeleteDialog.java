/*
 * Asks the user to confirm a delete, using the MaterialDialogs library. Pressing the positive
 * button calls the listener's onConfirm. The negative button has no callback attached.
 */
package com.nd.android.im.filecollection.ui.base.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;

/**
 *DeleteDialog
 */

public class DeleteDialog extends BaseDialog {

    private OnDeleteListener mOnDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    public DeleteDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The listener field is read when the button is pressed, not when the dialog is built, so
        // setOnDeleteListener works whether it is called before or after show.
        mDialog = new MaterialDialog.Builder(mContext)
                .content(R.string.cscollection_label_delete)
                .positiveText(R.string.cscollection_confirm)
                .negativeText(R.string.cscollection_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mOnDeleteListener != null) {
                            mOnDeleteListener.onConfirm();
                        }
                    }
                })
                .build();
    }

    /**
     * Only confirmation is reported; cancelling produces no callback.
     */
    public interface OnDeleteListener {
        void onConfirm();
    }
}
