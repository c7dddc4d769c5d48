package com.nd.module_im.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;

/**
 * The IM's material dialogs: a question to confirm, a notice, a progress.
 */
public final class ImMaterialDialogUtil {
    private ImMaterialDialogUtil() {
    }

    /** The answer to a question. */
    public interface IOnSureDialogListener {
        void onOk();

        void onCancel();
    }

    /** A question with OK and Cancel. */
    public static MaterialDialog showSureDialog(Context context, String title, String content, IOnSureDialogListener listener) {
        return showConfirmDialog(context, title, content, true, true, true, listener);
    }

    /** A dialog with the buttons asked for; the listener (may be null) hears which was pressed. */
    public static MaterialDialog showConfirmDialog(Context context, String title, String content, boolean positive,
                                                   boolean negative, boolean cancelable, final IOnSureDialogListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).title(title).content(content).cancelable(cancelable);
        if (positive) {
            builder.positiveText(R.string.im_chat_ok);
        }
        if (negative) {
            builder.negativeText(R.string.im_chat_cancel);
        }
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (listener == null) {
                    return;
                }
                if (which == DialogAction.POSITIVE) {
                    listener.onOk();
                } else {
                    listener.onCancel();
                }
            }
        });
        return builder.show();
    }

    /** A spinning progress with its text, not yet shown. */
    public static MaterialDialog createMaterialProgressDialog(Context context, String title, String content) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).content(content).progress(true, 0).cancelable(false);
        if (title != null) {
            builder.title(title);
        }
        return builder.build();
    }
}
