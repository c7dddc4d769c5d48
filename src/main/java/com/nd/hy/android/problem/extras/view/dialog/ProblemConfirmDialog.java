package com.nd.hy.android.problem.extras.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.nd.app.factory.tbdx.R;

/**
 * The problem pages' confirm dialog: an optional title, the content, a sure button and an
 * optional cancel button, each told to the {@link OnConfirmClickListener}.
 */
public class ProblemConfirmDialog extends DialogFragment {

    private static final String KEY_HAS_TITLE = "has_title";
    private static final String KEY_HAS_CANCEL = "has_cancel";

    private String mTitle;
    private CharSequence mContent;
    private String mSureStr;
    private String mCancelStr;
    private OnConfirmClickListener mListener;

    public static ProblemConfirmDialog newInstance(boolean hasTitle, boolean hasCancel) {
        ProblemConfirmDialog dialog = new ProblemConfirmDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_TITLE, hasTitle);
        args.putBoolean(KEY_HAS_CANCEL, hasCancel);
        dialog.setArguments(args);
        return dialog;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(CharSequence content) {
        mContent = content;
    }

    public void setSureStr(String sureStr) {
        mSureStr = sureStr;
    }

    public void setCancelStr(String cancelStr) {
        mCancelStr = cancelStr;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(mContent);
        if (args.getBoolean(KEY_HAS_TITLE)) {
            builder.setTitle(mTitle);
        }
        builder.setPositiveButton(mSureStr != null ? mSureStr : getString(R.string.hy_pbm_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onClick(true);
                }
            }
        });
        if (args.getBoolean(KEY_HAS_CANCEL)) {
            builder.setNegativeButton(mCancelStr != null ? mCancelStr : getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onClick(false);
                    }
                }
            });
        }
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mListener != null && mListener.onBack();
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }
}
