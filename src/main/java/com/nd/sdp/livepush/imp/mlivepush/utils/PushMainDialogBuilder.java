/*
 * Builds and shows the push screen's exit, no-network and not-Wi-Fi dialogs, all sharing the
 * button colours from getDefaultBuild. The most recently built dialog is kept in one static field.
 * Each show method does nothing for a null Context; otherwise it dismisses a still-visible
 * previous dialog through resetDialog, builds and stores the new one, then shows it. Callers
 * should call destroy when the screen goes away so the stored dialog and its Context are released.
 */
package com.nd.sdp.livepush.imp.mlivepush.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.base.ApkLogger;

public class PushMainDialogBuilder {
    private static final String TAG = "PushMainDialogBuilder";

    /**
     * 点击对话框的确认按钮 回调接口
     */
    public interface IExitDialogClickListener{
        void onClick();
    }

    /**
     * Static field: it keeps a reference to the last built dialog, and through it that dialog's
     * Context, until it is replaced or destroy() clears it.
     */
    private static MaterialDialog dialog = null;

    /**
     * 显示退出对话框
     * @param ctx 上下文
     * @param positiveClick 点击确定回调
     */
    public static void showExitDialog(Context ctx, final IExitDialogClickListener positiveClick) {

        // With no Context nothing is built, and the previously stored dialog is left as it was,
        // even if it is still showing.
        if (ctx == null) {
            return;
        }

        // Dismissing first keeps an older dialog from staying on screen after the static field
        // points at the new one.
        resetDialog();

        MaterialDialog.Builder builder = getDefaultBuild(ctx);

        builder
                .title(R.string.sl_push_dialog_exit_content)
                .negativeText(R.string.sl_push_dialog_exit_cancel)
                .negativeColorRes(R.color.color14)
                .positiveColorRes((R.color.color14))
                .positiveText(R.string.sl_push_dialog_exit_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (positiveClick != null) {
                            positiveClick.onClick();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Cancel is handled here and no listener hears about it.
                        dialog.dismiss();
                    }
                });
        // Stored so that a later show call or destroy can dismiss it.
        dialog = builder.build();

        // show() can throw, for example when an Activity Context's window is already gone. The
        // error is logged and dropped, and the field still holds the dialog that was never shown.
        try {
            dialog.show();
        } catch (Exception e) {
            ApkLogger.get().loges(TAG, "showMaterialDialog", e);
        }
    }


    /**
     * 显示无网络对话框
     */
    public static void showNoNetworkDialog(Context ctx, MaterialDialog.ButtonCallback listener) {
        if (ctx == null) {
            return;
        }
        resetDialog();
        MaterialDialog.Builder builder = getDefaultBuild(ctx);
        // Both buttons go to the caller's callback: negative is the exit label, positive is the
        // go-to-settings label.
        builder
                .title(R.string.sl_push_dialog_exit_no_network)
                .negativeText(R.string.live_push_common_exit)
                .positiveText(R.string.live_push_common_go_setting)
                .callback(listener);

        dialog = builder.build();
        // Not cancelable, so back or an outside touch cannot close it; the user must pick a
        // button.
        dialog.setCancelable(false);

        try {
            dialog.show();
        } catch (Exception e) {
            ApkLogger.get().loges(TAG, "showMaterialDialog", e);
        }
    }


    /**
     * Returns a fresh builder each call with both button colours preset; callers add title, texts
     * and callbacks on top.
     */
    public static MaterialDialog.Builder getDefaultBuild(Context ctx){
        return new MaterialDialog.Builder(ctx)
                .negativeColorRes(R.color.color14)
                .positiveColorRes((R.color.color14));
    }

    private static void resetDialog() {
        // Only a dialog that is showing is dismissed and forgotten; a built but hidden one stays
        // referenced until the next assignment replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示无wift对话框
     */
    public static void showNotWifiDialog(Context ctx, MaterialDialog.ButtonCallback listener) {
        if (ctx == null) {
            return;
        }
        resetDialog();
        MaterialDialog.Builder builder = getDefaultBuild(ctx);
        // In this overload the labels are swapped compared with the other dialogs: negative is
        // go-to-settings and positive is the cancel text, so the caller's onNegative is the
        // settings action.
        builder
                .title(R.string.sl_push_dialog_exit_no_wifi)
                .negativeText(R.string.live_push_common_go_setting)
                .positiveText(R.string.sl_push_dialog_exit_cancel)
                .callback(listener);

        dialog = builder.build();
        dialog.setCancelable(false);

        try {
            dialog.show();
        } catch (Exception e) {
            ApkLogger.get().loges(TAG, "showMaterialDialog", e);
        }
    }

    /**
     * 显示无wift对话框
     */
    public static void showNotWifiDialog(Context ctx, final IExitDialogClickListener positiveClick) {
        if (ctx == null) {
            return;
        }
        resetDialog();
        MaterialDialog.Builder builder = getDefaultBuild(ctx);
        // Same title as the callback overload, but here positive (ok) calls the listener and
        // negative (cancel) dismisses.
        builder
                .title(R.string.sl_push_dialog_exit_no_wifi)
                .negativeText(R.string.sl_push_dialog_exit_cancel)
                .positiveText(R.string.sl_push_dialog_exit_ok)
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (positiveClick != null) {
                            positiveClick.onClick();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                });;

        dialog = builder.build();
        dialog.setCancelable(false);

        try {
            dialog.show();
        } catch (Exception e) {
            ApkLogger.get().loges(TAG, "showMaterialDialog", e);
        }
    }

    /**
     * Dismisses the dialog and clears the static field.
     */
    public static void destroy() {
        // Dismisses only when visible but always clears the field, unlike resetDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

}
