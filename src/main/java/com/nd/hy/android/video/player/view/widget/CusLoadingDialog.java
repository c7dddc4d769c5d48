package com.nd.hy.android.video.player.view.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The video component's waiting dialog: a spinner with a message.
 */
public class CusLoadingDialog {

    public static ProgressDialog getDialog(Context context, int messageId, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageId));
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
