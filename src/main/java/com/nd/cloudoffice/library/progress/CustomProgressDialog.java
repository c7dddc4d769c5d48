package com.nd.cloudoffice.library.progress;

import android.content.Context;

import com.nd.app.factory.tbdx.R;

/**
 * The cloud office's waiting dialog: the progress dialog in the cloud office's style, which a
 * touch outside does not close.
 */
public class CustomProgressDialog extends retrofit.http.progress.CustomProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.cloudoffice_progress_dialog, false);
    }
}
