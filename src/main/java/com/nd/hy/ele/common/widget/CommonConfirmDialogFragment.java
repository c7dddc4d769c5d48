package com.nd.hy.ele.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nd.hy.ele.common.widget.callback.OnDialogDismissListener;

/**
 * A dialog that asks the user to confirm: a title, a message (or a layout of the caller's), and
 * up to three buttons, each of which runs its listener and closes the dialog. It shows under the
 * tag {@link #TAG}.
 */
public class CommonConfirmDialogFragment extends DialogFragment {

    public static final String TAG = "CommonConfirmFragment";

    private Builder mBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mBuilder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setTitle(text(mBuilder.mTitle))
                .setMessage(text(mBuilder.mMessage));
        if (mBuilder.mLayoutId != 0) {
            dialog.setView(LayoutInflater.from(getActivity()).inflate(mBuilder.mLayoutId, null));
        }
        if (mBuilder.mPositiveText != null) {
            dialog.setPositiveButton(text(mBuilder.mPositiveText), null);
        }
        if (mBuilder.mNegativeText != null) {
            dialog.setNegativeButton(text(mBuilder.mNegativeText), null);
        }
        if (mBuilder.mNeutralText != null) {
            dialog.setNeutralButton(text(mBuilder.mNeutralText), null);
        }
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE), mBuilder.mPositiveListener);
                bind(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE), mBuilder.mNegativeListener);
                bind(alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL), mBuilder.mNeutralListener);
            }
        });
        return alertDialog;
    }

    private void bind(Button button, final View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    private CharSequence text(Object text) {
        return text instanceof Integer ? getString((Integer) text) : (CharSequence) text;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mBuilder != null && mBuilder.mDismissListener != null) {
            mBuilder.mDismissListener.onDismiss(dialog);
        }
    }

    public void show() {
        show(mBuilder.mFragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private Object mTitle;
        private Object mMessage;
        private int mLayoutId;
        private Object mPositiveText;
        private Object mNegativeText;
        private Object mNeutralText;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private View.OnClickListener mNeutralListener;
        private OnDialogDismissListener mDismissListener;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setTitle(int title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public Builder setPositiveButton(int text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int text, View.OnClickListener listener) {
            mNeutralText = text;
            mNeutralListener = listener;
            return this;
        }

        public Builder setDialogDismissListener(OnDialogDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public CommonConfirmDialogFragment build() {
            CommonConfirmDialogFragment fragment = new CommonConfirmDialogFragment();
            fragment.mBuilder = this;
            return fragment;
        }
    }
}
