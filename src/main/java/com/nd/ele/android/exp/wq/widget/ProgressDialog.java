package com.nd.ele.android.exp.wq.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with a spinner and a message, shown while the wrong-question book waits on its server.
 */
public class ProgressDialog extends DialogFragment {

    public static final String TAG = "ProgressDialog";

    private static final String MESSAGE = "message";

    public static ProgressDialog newInstance(String message) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setMessage(getArguments() == null ? null : getArguments().getString(MESSAGE));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
