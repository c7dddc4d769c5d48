/*
 * Asks for a new name in an input dialog prefilled with the old name. A non-blank, trimmed result
 * is passed to the rename listener and the dialog closes. A blank result shows a toast and leaves
 * the dialog open. Auto-dismiss is off, so each path that should close the dialog dismisses it
 * explicitly.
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
 *RenameDialog
 */

public class RenameDialog extends BaseDialog {
    private OnRenameListener mOnRenameListener;
    private String mOldName;

    /**
     * Stores the rename listener; it is read only when input is confirmed, so it may be set before
     * or after show.
     */
    public void setOnNewFolderListener(OnRenameListener onRenameListener) {
        this.mOnRenameListener = onRenameListener;
    }

    public RenameDialog(Context context, String oldName) {
        super(context);
        mOldName = oldName;
    }

    @Override
    protected void init() {
        // The old name is read when init runs on the first show, so changes to it after that point
        // are not reflected.
        mDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.cscollection_title_rename_file_folder)
                .input(mContext.getString(R.string.cscollection_hint_input_file_folder_name), mOldName, false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // Trimming before the check means spaces-only input counts as
                                // empty, and "  report.txt " is passed on as "report.txt".
                                String newName = input.toString().trim();
                                if (TextUtils.isEmpty(newName)) {
                                    ToastUiUtils.toast(mContext, R.string.cscollection_tips_name_can_not_be_empty);
                                } else {
                                    if (mOnRenameListener != null) {
                                        mOnRenameListener.onConfirm(newName);
                                    }
                                    // The dialog closes after a valid name even when no listener
                                    // is set; the name is then simply dropped.
                                    dialog.dismiss();
                                }
                            }
                        })
                .autoDismiss(false)
                .positiveText(R.string.cscollection_confirm)
                .negativeText(R.string.cscollection_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Needed because autoDismiss(false) also stops the negative button from
                    // closing the dialog by itself.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
    }

    /**
     * Receives the trimmed, non-empty new name.
     */
    public interface OnRenameListener {
        void onConfirm(String newName);
    }
}
