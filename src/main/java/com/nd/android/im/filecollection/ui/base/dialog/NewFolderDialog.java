/*
 * Asks for a new folder name in an input dialog. A non-blank name, with surrounding spaces
 * trimmed, is passed to the listener and the dialog closes. A blank name shows a toast and leaves
 * the dialog open so the user can correct it.
 */
package com.nd.android.im.filecollection.ui.base.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.filecollection.ui.base.utils.ToastUiUtils;
import com.nd.app.factory.tbdx.R;

/**
 *NewFolderDialog
 */

public class NewFolderDialog extends BaseDialog {
    private OnNewFolderListener mOnNewFolderListener;

    public void setOnNewFolderListener(OnNewFolderListener onNewFolderListener) {
        this.mOnNewFolderListener = onNewFolderListener;
    }

    public NewFolderDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Auto-dismiss is turned off so that a blank entry can keep the dialog open. Because of
        // that, both the input callback and the negative button close the dialog themselves.
        mDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.cscollection_title_new_folder)
                .input(mContext.getString(R.string.cscollection_hint_input_folder_name), "", false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Trimming before the empty check makes spaces-only input count as
                                // empty, and "  Docs " is passed on as "Docs".
                                String folderName = input.toString().trim();
                                if (TextUtils.isEmpty(folderName)) {
                                    ToastUiUtils.toast(mContext, R.string.cscollection_tips_name_can_not_be_empty);
                                } else {
                                    // The dialog closes after a valid name even when no listener
                                    // is set; the name is then simply dropped.
                                    if (mOnNewFolderListener != null) {
                                        mOnNewFolderListener.onConfirm(folderName);
                                    }
                                    dialog.dismiss();
                                }
                            }
                        })
                .autoDismiss(false)
                .positiveText(R.string.cscollection_confirm)
                .negativeText(R.string.cscollection_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
    }

    /**
     * Receives the trimmed, non-empty folder name.
     */
    public interface OnNewFolderListener {
        void onConfirm(String folderName);
    }
}
