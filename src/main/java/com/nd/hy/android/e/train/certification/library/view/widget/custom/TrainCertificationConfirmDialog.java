package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * The training's confirm dialog: an optional title, the content, a sure button and an optional
 * cancel button, each reported to the OnConfirmListener.
 */
public class TrainCertificationConfirmDialog extends DialogFragment {

    private static final String KEY_HAS_TITLE = "has_title";
    private static final String KEY_HAS_SURE = "has_sure";
    private static final String KEY_HAS_CANCEL = "has_cancel";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_SURE_STR = "sure_str";
    private static final String KEY_CANCEL_STR = "cancel_str";

    private String mTitle;
    private String mContent;
    private String mSureStr;
    private String mCancelStr;
    private OnConfirmListener mListener;

    public static TrainCertificationConfirmDialog newInstance(boolean hasTitle, boolean hasSure, boolean hasCancel) {
        TrainCertificationConfirmDialog dialog = new TrainCertificationConfirmDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_TITLE, hasTitle);
        args.putBoolean(KEY_HAS_SURE, hasSure);
        args.putBoolean(KEY_HAS_CANCEL, hasCancel);
        dialog.setArguments(args);
        return dialog;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setSureStr(String sureStr) {
        mSureStr = sureStr;
    }

    public void setCancelStr(String cancelStr) {
        mCancelStr = cancelStr;
    }

    public void setOnConfirmClickListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, mTitle);
        outState.putString(KEY_CONTENT, mContent);
        outState.putString(KEY_SURE_STR, mSureStr);
        outState.putString(KEY_CANCEL_STR, mCancelStr);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(KEY_TITLE);
            mContent = savedInstanceState.getString(KEY_CONTENT);
            mSureStr = savedInstanceState.getString(KEY_SURE_STR);
            mCancelStr = savedInstanceState.getString(KEY_CANCEL_STR);
        }
        if (mListener == null) {
            if (getParentFragment() instanceof OnConfirmListener) {
                mListener = (OnConfirmListener) getParentFragment();
            } else if (getActivity() instanceof OnConfirmListener) {
                mListener = (OnConfirmListener) getActivity();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(mContent);
        if (args.getBoolean(KEY_HAS_TITLE)) {
            builder.setTitle(mTitle);
        }
        if (args.getBoolean(KEY_HAS_SURE)) {
            builder.setPositiveButton(mSureStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onConfirm();
                    }
                }
            });
        }
        if (args.getBoolean(KEY_HAS_CANCEL)) {
            builder.setNegativeButton(mCancelStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onCancle();
                    }
                }
            });
        }
        return builder.create();
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancle();
    }
}
