package com.nd.sdp.star.starmodule.util.dialogs;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A confirm dialog built in steps (title, content, two buttons and what each does), shown as a
 * material dialog.
 */
public class DialogUtils {
    /** The look of the dialog. */
    public enum DialogEnum {
        MATERIAL
    }

    /** What a button does; it gets the dialog, to dismiss it. */
    public interface SingleClickCallback {
        void onClick(DialogUtils dialog);
    }

    private final MaterialDialog.Builder mBuilder;
    private MaterialDialog mDialog;

    public DialogUtils(Context context, DialogEnum type) {
        mBuilder = new MaterialDialog.Builder(context);
    }

    public DialogUtils title(@StringRes int title) {
        mBuilder.title(title);
        return this;
    }

    public DialogUtils content(@StringRes int content) {
        mBuilder.content(content);
        return this;
    }

    public DialogUtils content(CharSequence content) {
        mBuilder.content(content);
        return this;
    }

    public DialogUtils positiveText(@StringRes int text) {
        mBuilder.positiveText(text);
        return this;
    }

    public DialogUtils negativeText(@StringRes int text) {
        mBuilder.negativeText(text);
        return this;
    }

    public DialogUtils positiveColorRes(@ColorRes int color) {
        mBuilder.positiveColorRes(color);
        return this;
    }

    public DialogUtils negativeColorRes(@ColorRes int color) {
        mBuilder.negativeColorRes(color);
        return this;
    }

    public DialogUtils onPositive(final SingleClickCallback callback) {
        mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils onNegative(final SingleClickCallback callback) {
        mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    /** Builds the dialog and shows it. */
    public DialogUtils show() {
        getDialog().show();
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /** The dialog (built at its first use). */
    public MaterialDialog getDialog() {
        if (mDialog == null) {
            mDialog = mBuilder.build();
        }
        return mDialog;
    }
}
