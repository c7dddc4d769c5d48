/*
 * Runs one log upload cycle and reports each step through IUploadCallback. checkUpLoad either
 * signals onExistOldLog when earlier logs are recorded or starts a fresh upload. upLoadingFile
 * asks the server for a session via CsSessionCommand, stores the returned msg_id and hands the
 * archive to SettingCsUtil with mUploadListener. The listener's result is posted back through
 * CsFbCommand in responseResult, and only after that post succeeds are local files cleaned up and
 * onSuccess called. mIsRunning and mReponseIsRunning are plain flags for the upload and the
 * feedback post, and checkUpLoad reads both before starting a new cycle.
 */
package com.nd.setting.module.log.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.setting.module.log.model.cs.CsFeedBackInfo;
import com.nd.setting.module.log.model.cs.CsInfo;
import com.nd.setting.module.log.model.cs.CsSession;
import com.nd.setting.module.log.model.cs.command.CsFbCommand;
import com.nd.setting.module.log.model.cs.command.CsSessionCommand;
import com.nd.setting.utils.SettingCsUtil;
import com.nd.setting.utils.VolunteerPrefs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class UploadLogService  {
    private static final String TAG = "UpLoadLogService";
    private IUploadCallback mCallback;
    /**
     * True from the start of upLoadingFile until the content upload or the session request ends.
     */
    private boolean mIsRunning;
    /**
     * True while the feedback post from responseResult is pending.
     */
    private boolean mReponseIsRunning;
    /**
     * Session message id, set from the session result or, when resending old logs, from
     * preferences; it is sent back in the feedback.
     */
    private String msg_id;
    /**
     * Whether the current upload is the old-log bundle; it decides whether the stored msg_id is
     * reused and which cleanup runs after success.
     */
    private boolean mUserOld;


    public UploadLogService(IUploadCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Receives the content upload result; both outcomes go to responseResult so the server learns
     * the result for msg_id. Progress is ignored.
     */
    private IUploadProcessListener mUploadListener = new IUploadProcessListener() {
        @Override
        public void onNotifyProgress(String taskid, long transSize, long totalSize, float progress) {

        }

        @Override
        public void onNotifySuccess(String taskid, Dentry dentry) {

            // The uploaded entry's dentry id is sent as text alongside msg_id in the feedback.
            responseResult(true, "success", String.valueOf(dentry.getDentryId()));
            mIsRunning = false;

        }

        @Override
        public void onNotifyFail(String taskid, Exception e) {
            String reason = e.getMessage();
            Logger.e(TAG, "ContentService onFail:" + reason);
            // An exception without a message still gets a non-empty reason for the feedback.
            if (TextUtils.isEmpty(reason)) {
                reason = "up cs Fail";
            }
            responseResult(false, reason, null);
            mIsRunning = false;
            if (mCallback != null) {
                mCallback.onFail(null);
            }
        }
    };

    /**
     * Posts success, reason, msg_id and an optional dentry id to the server. Only when this post
     * succeeds with success true are local logs removed: the whole record after an old-log upload,
     * or just the current archive after a new one.
     */
    private void responseResult(final boolean success, final String reason, String dentry_id) {

        mReponseIsRunning = true;


        CsFeedBackInfo csFeedBackInfo = new CsFeedBackInfo();
        csFeedBackInfo.success = success;
        csFeedBackInfo.msg = reason;
        csFeedBackInfo.msg_id = msg_id;
        if (dentry_id != null) {
            csFeedBackInfo.dentry_id = dentry_id;
        }

        CsFbCommand csFbCommand = new CsFbCommand(csFeedBackInfo);


        csFbCommand.post(new CommandCallback<CsFeedBackInfo>() {
            @Override
            public void onSuccess(CsFeedBackInfo result) {
                Logger.d(TAG, "responseResult onSuccess");
                mReponseIsRunning = false;
                if (mCallback != null) {
                    if (success) {
                        if (mUserOld) {
                            UploadLogFileUtil.removeLogFile();
                        } else {
                            UploadLogFileUtil.removeUploadLogFile();
                        }
                        mCallback.onSuccess();
                    } else {
                        // A failed upload that the server acknowledged still ends in onFail, and
                        // local files are kept.
                        mCallback.onFail(null);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.e(TAG, "responseResult onFail");

                mReponseIsRunning = false;
                if (mCallback != null) {
                    mCallback.onFail(e);
                }

            }

        });
    }


    /**
     * 检查日志上传
     */
    public void checkUpLoad() {
        Logger.d("xxxxx", "checkUpLoad");
        // A new cycle starts only when nothing is running, no feedback is pending, and the
        // recorded upload file is absent, missing on disk or not reported as uploading by
        // ContentService; otherwise onUploading is sent.
        File upLoadFile = UploadLogFileUtil.getUploadFilePath();
        if ((!mIsRunning && (upLoadFile == null || !upLoadFile.exists() || !ContentService.instance.isUploading(upLoadFile.getAbsolutePath())))
                && !mReponseIsRunning) {
            // With recorded old logs the choice goes to the caller, who then picks via
            // upLoadingFile(boolean).
            if (UploadLogFileUtil.isExistOldFile()) {
                mReponseIsRunning = false;
                if (mCallback != null) {
                    mCallback.onExistOldLog();
                }
            } else {
                // With no old logs, the record is wiped, then a new archive is generated and
                // uploaded; this path does not send onStart.
                UploadLogFileUtil.removeLogFile();
                upLoadingFile(UploadLogFileUtil.getUpLoadLogFile(true), false);
            }
        } else {
            Logger.d("xxxxx", "UpLoading now");
            if (mCallback != null) {
                mCallback.onUploading();
            }
        }
    }

    /**
     * 上传文件
     *
     * @param useOld 是否是使用旧文件（true，旧文件，false新文件）
     */
    public void upLoadingFile(boolean useOld) {
        // Entry point after onExistOldLog: useOld true bundles all recorded logs, false generates
        // a fresh archive.
        mIsRunning = true;
        if (mCallback != null) {
            mCallback.onStart();
        }
        Logger.d("xxxxx", "mIsRunning is true");
        File upLoadFile = null;
        if (useOld) {
            upLoadFile = UploadLogFileUtil.getUpLoadLogFile(false);
        } else {
            upLoadFile = UploadLogFileUtil.getUpLoadLogFile(true);
        }
        upLoadingFile(upLoadFile, useOld);

    }

    /**
     * Requests a session and uploads the file. A null or missing file fails at once with a
     * DaoException carrying the extra error code "SETTING/FILE_NOT_EXIST".
     */
    private void upLoadingFile(final File upLoadFile, final boolean useOld) {
        Logger.d("xxxxx", "UpLoad Log");
        mIsRunning = true;
        if (mCallback != null) {
            mCallback.onUploading();
        }

        Logger.d("xxxxx", "begin UpLoad Log");

        if (upLoadFile == null || !upLoadFile.exists()) {
            Logger.d("xxxxx", "file is no exist");
            mIsRunning = false;
            if (mCallback != null) {

                DaoException exception = new DaoException(0, "file is no exist");
                ExtraErrorInfo info = new ExtraErrorInfo("SETTING/FILE_NOT_EXIST", null, null, null, null, null);
                exception.setExtraErrorInfo(info);
                mCallback.onFail(exception);
            }
            return;
        }

        // Must be set before genCsInfo, which reads it to decide whether to reuse the stored
        // msg_id.
        mUserOld = useOld;


        CsInfo csInfo = genCsInfo();

        CsSessionCommand csSessionCommand = new CsSessionCommand(csInfo);


        csSessionCommand.post(new CommandCallback<CsSession>() {
            @Override
            public void onSuccess(CsSession result) {
                Logger.d("xxxxx", "getSessionSuccess");

                if (result == null) {
                    mIsRunning = false;
                    if (mCallback != null) {
                        mCallback.onFail(null);
                    }
                    return;
                }

                // Saved so a later old-log upload can send the same msg_id in its session request.
                msg_id = result.getMsg_id();
                // 保存msgId
                savePrefMsgId(msg_id);

                SettingCsUtil.uploadWithDefaultTag(upLoadFile.getAbsolutePath(), mUploadListener, result);

            }

            @Override
            public void onFail(Exception e) {
                Logger.e(TAG, "getSessionFail");
                if (mCallback != null) {
                    mCallback.onFail(e);
                }
                mIsRunning = false;
            }

        });

    }

    /**
     * Collects the device model, the IMEI from TelephonyManager, the active network type name
     * (left unset with no active network), this app's versionName as os_ver, and platform
     * "android". For an old-log upload it also loads the persisted msg_id into both msg_id and the
     * request.
     */
    private CsInfo genCsInfo() {

        CsInfo csInfo = new CsInfo();
        csInfo.model = Build.MODEL;
        TelephonyManager tm = (TelephonyManager) AppFactory.instance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        csInfo.imei = imei;

        ConnectivityManager connectivitymanager = (ConnectivityManager) AppFactory.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if (networkinfo != null) {
            csInfo.network_type = networkinfo.getTypeName();
        }

        try {
            String pkgname = AppFactory.instance().getApplicationContext().getPackageName();
            PackageInfo packageInfo = AppFactory.instance().getApplicationContext().getPackageManager().getPackageInfo(pkgname, PackageManager.GET_CONFIGURATIONS);
            csInfo.os_ver = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
        csInfo.platform_type = "android";
        if (mUserOld) {
            msg_id = getPrefMsgId();
            csInfo.msg_id = msg_id;
        }

        return csInfo;
    }

    /**
     * The key literal matches UploadLogFileUtil's SP_KEY_UP_MSG_ID, so that class's removal
     * methods clear this value.
     */
    private void savePrefMsgId(String msg_id) {
        VolunteerPrefs.saveString(AppFactory.instance().getApplicationContext(), "up_msg_id", msg_id);
    }

    private String getPrefMsgId() {
        return VolunteerPrefs.getString(AppFactory.instance().getApplicationContext(),"up_msg_id",null);
    }
    
}
