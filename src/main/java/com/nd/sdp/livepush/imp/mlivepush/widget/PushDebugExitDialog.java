/*
 * Confirmation dialog shown when ending a debug push. newInstance configures a MaterialDialog
 * builder with the content text and confirm and cancel buttons in the confirm colour. Confirm
 * reaches the dialog's own callResult, which notifies the listener set through setListener. Cancel
 * only dismisses.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;

/**
 * 直播调试结束时弹窗
 */

public class PushDebugExitDialog extends MaterialDialog {

    /**
     * Set after construction; while it is null, confirming has no effect beyond the button press.
     */
    private PushDebugExitDialog.IClickListener listener;

    protected PushDebugExitDialog(MaterialDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Empty; the dialog has no custom views to bind.
     */
    private void initView() {
    }

    public static PushDebugExitDialog newInstance(Context context) {
        MaterialDialog.Builder builder = initDialogBuilder(context);
        return new PushDebugExitDialog(builder);
    }

    private static MaterialDialog.Builder initDialogBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.cancelable(true);
        builder.content(R.string.sl_push_debug_exit);
        builder.positiveText(context.getResources().getString(R.string.live_push_common_confirm));
        builder.positiveColor(ContextCompat.getColor(context, R.color.live_push_common_confirm_color));
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The callback receives a MaterialDialog, so it is cast back only when it is this
                // subclass before reaching its listener.
                if (dialog instanceof PushDebugExitDialog) {
                    PushDebugExitDialog dia = (PushDebugExitDialog) dialog;
                    dia.callResult();
                }

            }
        });
        builder.negativeText(context.getResources().getString(R.string.live_push_common_cancel));
        builder.negativeColor(ContextCompat.getColor(context, R.color.live_push_common_confirm_color));

        builder.onNegative(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancel dismisses and notifies no one.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });;
        return builder;
    }

    /**
     * Calls confirm on the listener; does nothing if no listener was set.
     */
    public void callResult() {
        if (listener != null) {
            listener.confirm();
        }
    }

    public void setListener(PushDebugExitDialog.IClickListener listener) {
        this.listener = listener;
    }

    public interface IClickListener {
        void confirm();
    }

}
