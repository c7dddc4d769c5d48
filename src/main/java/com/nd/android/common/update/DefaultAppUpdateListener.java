/*
 * Default update listener that turns update results into user feedback on the main thread.
 * Failures become a localized toast chosen from the error code. A finished download either records
 * a background-download time in AppUpdate or posts the APK path for installation. Both paths go
 * through a Handler bound to the application context's main looper, so the callbacks may be
 * invoked from any thread.
 */
package com.nd.android.common.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.utils.EvnUtils;

public class DefaultAppUpdateListener implements IAppUpdateListener {
    private static final String TAG = "DefaultAppUpdateListener";

    /**
     * Message codes that handleMessage switches on; any other code is ignored.
     */
    private static final int MSG_FAIL_TOAST = 1023;
    private static final int MSG_SUCCESS_INSTALLT = 1025;

    private Context mContext;
    private MyHandler mHandler;

    private boolean mbShowErrorToast = true; // 下载出错后是否显示失败提示

    /**
     * With a null context nothing is set up: mContext and mHandler stay null, and the show-error
     * flag keeps its default of true.
     */
    public DefaultAppUpdateListener(Context c, boolean isShowErrorMessage) {
        if (c == null) {
            Logger.w(TAG, "context is null");
        } else {
            mContext = c.getApplicationContext();
            mHandler = new MyHandler(mContext.getMainLooper());
            mbShowErrorToast = isShowErrorMessage;
        }
    }

    /**
     * This constructor leaves mbShowErrorToast at true, so every failure shows a toast.
     */
    public DefaultAppUpdateListener(Context c) {
        if (c == null) {
            Logger.w(TAG, "context is null");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        } else {
            mContext = c.getApplicationContext();
            mHandler = new MyHandler(mContext.getMainLooper());
        }
    }

    @Override
    public void onAppUpdateFailed(String errCode, String errMsg) {
        if (mbShowErrorToast && mContext != null) {
            String sErr = "";
            // A switch on a null String throws, so a null or empty code is mapped to "", which
            // falls to the default network-error text.
            if (TextUtils.isEmpty(errCode)) {
                errCode = "";
            }
            switch (errCode) {
                case "OTHER_ERROR":
                    sErr = mContext.getString(R.string.common_update_check_update_error_others);

                    break;
                case "HAVE_PATCHING":
                    sErr = mContext.getString(R.string.common_update_check_update_error_patching);
                    break;
                case "HAVE_DOWNING":
                    sErr = mContext.getString(R.string.common_update_check_update_error_downloading);
                    break;
                case "FILE_ERROR":
                    sErr = mContext.getString(R.string.common_update_file_error);
                    break;
                case "DOWNLOAD_MANAGER_ERROR":
                    sErr = mContext.getString(R.string.common_update_turn_on_download_manager);
                    break;
                case "PARSE_DATA_ERROR":
                    sErr = mContext.getString(R.string.common_update_check_update_error_json);
                    break;
                case "NO_NEW_VERSION":
                    sErr = mContext.getString(R.string.common_update_check_update_error_latest_version);
                    break;
                default:
                    sErr = mContext.getString(R.string.common_update_check_update_error_network);
            }
            // Lack of network overrides the code-specific text; for example, NO_NEW_VERSION while
            // offline shows the network-unavailable message.
            if (!EvnUtils.isNetworkAvailable(mContext)) {
                sErr = mContext.getString(R.string.common_update_network_unavailable);
            }
            Message msg = mHandler.obtainMessage(MSG_FAIL_TOAST);
            msg.obj = sErr;
            msg.sendToTarget();
        }
    }

    @Override
    public void onAppUpdateSuccess(String apkPath) {
        Message msg;
        // "back_down_tag" marks a background download: only its time is recorded, which the next
        // beginCheckUpdate passes into the request as lastDownFileTime, and nothing is installed.
        if (apkPath != null && "back_down_tag".equals(apkPath)) {
            AppUpdate.instance().setLastDownFileTime(System.currentTimeMillis());
            Logger.d(TAG, "后台下载成功，记录一下时间---------" + AppUpdate.instance().getLastDownFileTime());
        } else {
            // Any other result resets the recorded time to 0; a null or empty path then stops here
            // without posting an install message.
            AppUpdate.instance().setLastDownFileTime(0);
            if (!TextUtils.isEmpty(apkPath)) {
                msg = mHandler.obtainMessage(MSG_SUCCESS_INSTALLT);
                msg.obj = apkPath;
                msg.sendToTarget();
            }
        }


    }

    // Handler class should be static or leaks might occur
    private class MyHandler extends Handler {

        MyHandler(Looper looper) {
            super(looper);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != msg) {
                switch (msg.what) {
                    case MSG_FAIL_TOAST:
                        // Runs on the main looper, where showing a Toast is allowed.
                        Toast.makeText(mContext, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_SUCCESS_INSTALLT:
                        // The path must be non-null and non-blank after trimming; a
                        // whitespace-only path is logged as an error instead of being installed.
                        if (msg.obj != null && !TextUtils.isEmpty((String) msg.obj) && !TextUtils.isEmpty(((String) msg.obj).trim())){
                            Tools.installApk(String.valueOf(msg.obj), mContext);
                        } else {
                            Logger.e(TAG, "msg.obj-- apkPath is null");
                        }
                        break;
                }
            }
        }
    }
}
