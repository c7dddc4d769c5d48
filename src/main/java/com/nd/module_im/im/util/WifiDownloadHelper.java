/*
 * Asks the user before a video download starts off Wi-Fi. A receiver registered on the application
 * context tracks supplicant connection changes in needWifiWarning. confirmDownloadOnMobile shows a
 * warning dialog only when that flag is set and Wi-Fi is not active; otherwise it continues at
 * once. Until register runs, the flag stays true.
 */
package com.nd.module_im.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.CommonUtils;

/**
 * 视频下载wifi环境检测和提醒
 */

public enum WifiDownloadHelper {
    INSTANCE;
    private Context appContext;
    /**
     * Starts true so the dialog can appear before any broadcast arrives. A missing extra counts as
     * disconnected.
     */
    private boolean needWifiWarning = true;
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
                needWifiWarning = false;
            } else {
                needWifiWarning = true;
            }
        }
    };

    public void register(@NonNull Context context) {
        appContext = context.getApplicationContext();
        try {
            // Unregistering first keeps repeated register calls from adding the receiver twice.
            // The exception thrown when it was not registered is ignored.
            appContext.unregisterReceiver(connectionReceiver);
        } catch (Exception e) {
            // ignored
        }
        try {
            IntentFilter filter = new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            appContext.registerReceiver(connectionReceiver, filter);
        } catch (Exception e) {
            // ignored
        }
    }

    public void unregister() {
        // Only a prior register call sets appContext. Here unregisterReceiver is not wrapped, so
        // any exception it throws reaches the caller.
        if (appContext != null) {
            appContext.unregisterReceiver(connectionReceiver);
        }
    }

    public void confirmDownloadOnMobile(@NonNull final Context context, @NonNull final ActionCallback callback) {
        // The positive button only opens the Wi-Fi settings screen and does not call onContinue.
        // The negative button continues the download on mobile data, and no callback is set for
        // other dismissals.
        if (needWifiWarning && !CommonUtils.isWiFiActive(context)) {
            new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .title(R.string.im_chat_hint)
                    .content(R.string.im_chat_continue_to_download_video_in_none_wifi_net)
                    .positiveText(R.string.im_chat_download_confirm_open_wifi)
                    .positiveColorRes(android.R.color.holo_green_light)
                    .negativeText(R.string.im_chat_download_confirm_continue_download)
                    .autoDismiss(true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            callback.onContinue();
                        }
                    })
                    .show();
        } else {
            callback.onContinue();
        }
    }

    public interface ActionCallback {
        /**
         * 确定继续下载
         */
        void onContinue();
    }
}
