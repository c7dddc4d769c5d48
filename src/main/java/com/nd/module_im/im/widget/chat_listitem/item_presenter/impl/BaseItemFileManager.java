/*
 * Drives the upload and download state display of one file message in a chat list item. setData
 * binds a message and its file, derives the download URL that download-manager callbacks and
 * queries are matched against, reads the upload task id from the message extras, and registers a
 * download listener. showLayout then chooses the upload or the download path from the message
 * status. Upload state comes from a cached transmit task's observable, and download state comes
 * from the download manager, looked up by the derived URL with a fallback to the URL saved in the
 * message extras. Asynchronous work is held in subscriptions that destroy releases with the
 * listener, so setData must run before the other calls.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.IMDownloadHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BaseFileHelpReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BaseFileHelpSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IBaseFileHelperStragedy;
import com.nd.module_im.viewInterface.chat.multicheck.ChatProgressListener;
import com.nd.module_im.viewInterface.chat.multicheck.DelayTextHolder;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.common.utils.storage.FileUtils;

import hugo.weaving.DebugLog;

import java.io.File;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class BaseItemFileManager implements IBaseItemFileManager {

    /**
     * Log tag used for the upload query, transmit-file and download-failure messages below.
     */
    private static final String TAG = "BaseItemFileManager";

    /**
     * 下载地址，由ISDPFile的文件地址转换而来
     * 根据此地址将消息与下载任务对应上
     */
    private String mDownloadUrl;
    /**
     * 上传任务ID，从消息扩展字段中获得
     */
    private String mUploadTaskId;

    /**
     * 消息扩展key: 文件状态
     */
    public static final String KEY_FILE_STATUS = "BaseItemFileManager_FILE_STATUS";
    /**
     * 消息扩展key-value: downloadUrl
     */
    public static final String KEY_URL = "BaseItemFileManager_downloadUrl";
    public static final String KEY_DOWNLOAD_WITHOUT_TOKEN = "KEY_DOWNLOAD_WITHOUT_TOKEN";


    private Context mContext;
    private DelayTextHolder mDownloadDisplay;
    private ChatProgressListener mUploadDisplay;
    private ISDPMessage mMessage;
    private ISDPFile mISDPFile;
    /**
     * Holds every download-side subscription, including download starts. destroy uses clear rather
     * than unsubscribe, so the container can still accept new subscriptions afterwards.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Chosen once in the constructor from isSend. It receives the message in setData and handles
     * taps on the failed icon.
     */
    private IBaseFileHelperStragedy mStragedy;
    /**
     * The single live upload-progress stream. It is kept apart from mCompositeSubscription so that
     * showUploadLayout can replace it without cancelling download work.
     */
    private Subscription mUploadInfoSubs;

    /**
     * Each collaborator passes through ParamUtils.checkNotNull with a message naming it. The send
     * strategy is built from the Context, while the receive strategy is handed this manager
     * itself.
     */
    public BaseItemFileManager(Context context, DelayTextHolder downloadDisplay,
                               ChatProgressListener uploadDisplay, boolean isSend) {
        mContext = ParamUtils.checkNotNull(context, "Context == null");
        mDownloadDisplay = ParamUtils.checkNotNull(downloadDisplay, "IDownloadDisplay ==  null");
        mUploadDisplay = ParamUtils.checkNotNull(uploadDisplay, "IUploadDisplay ==  null");
        if (isSend)
            mStragedy = new BaseFileHelpSendStragedy(mContext);
        else
            mStragedy = new BaseFileHelpReceiveStragedy(this);
    }

    @Override
    public void setData(ISDPMessage message, ISDPFile file) {
        // The message and file must be stored before initDownloadUrl runs, because that method
        // reads both of them.
        mMessage = ParamUtils.checkNotNull(message, "ISDPMessage == null");
        mISDPFile = ParamUtils.checkNotNull(file, "ISDPFile == null");
        mDownloadUrl = initDownloadUrl();
        // Read from the "taskId_upload" extra. It may be empty, and showUploadLayout then treats
        // the upload as having no task to follow.
        mUploadTaskId = mMessage.getExtraValue("taskId_upload");
        mStragedy.setMessage(mMessage);
        // Registration happens on every setData call. destroy is the only place in this class that
        // unregisters the listener.
        DownloadManager.INSTANCE.registerDownloadListener(mContext, mOnDownloadListener);
    }

    /**
     * Returns an empty string when the file is null, its URL is empty, or the conversion throws.
     * An empty result makes isTargetDownloadUrl reject every download callback.
     */
    private String initDownloadUrl() {
        String downloadUrl = "";
        final ISDPFile file = mISDPFile;
        if (file == null) {
            return downloadUrl;
        }
        String url = file.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Conversion errors are only printed, so a bad URL leaves the download URL empty
            // instead of failing setData.
            try {
                downloadUrl = IMStringUtils.getConversationFileDownloadUrl(
                        mMessage.getConversationId(), file.getFileType(), file.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return downloadUrl;
    }

    @Override
    public void doOnFailedIconClicked() {
        mStragedy.failedIconClick();
    }

    @Override
    public void showLayout() {
        // Uses the message stored by setData, so calling this before setData fails.
        showLayoutByMessageState(mMessage);
    }

    @DebugLog
    private void showLayoutByMessageState(ISDPMessage message) {
        // SEND_SUCCESS shows the upload success view for our own messages and the download view
        // for incoming ones. RECEIVED shows the download view only when the file-status extra
        // equals "notExist" ignoring case. Any status not listed here, for example a new enum
        // value, throws IllegalStateException.
        MessageStatus status = message.getStatus();
        switch (status) {
            case SEND_SENDING:
                showUploadLayout();
                break;
            case SEND_FAIL:
                showUploadFailLayout(null);
                break;
            case SEND_FORBIDDEN:
                showUploadFailLayout(null);
                break;
            case SEND_SUCCESS:
                if (mMessage.isFromSelf()) {
                    showUploadSuccessLayout(null);
                } else {
                    showDownloadLayout();
                }
                break;
            case RECEIVED:
                String fileStatuse = message.getExtraValue(KEY_FILE_STATUS);
                if (!TextUtils.isEmpty(fileStatuse)
                        && fileStatuse.equalsIgnoreCase("notExist")) {
                    showDownloadLayout();
                } else {
                    showUploadSuccessLayout(null);
                }
                break;
            default:
                throw new IllegalStateException("illegal message status");
        }
    }

    @DebugLog
    private void showUploadingLayout(long progress, long total) {
        // Both values are passed to the view untouched. The no-task case in showUploadLayout sends
        // 0 of 1.
        mUploadDisplay.onProgress(progress, total);
    }

    /**
     * 显示上传文件失败样式.
     * @param error 异常，可为空
     */
    @DebugLog
    private void showUploadFailLayout(Throwable error) {
        // A toast appears only when ExceptionUtils yields a non-empty message. The view is
        // refreshed in every case.
        String msg = ExceptionUtils.getDisplayMessage(mContext, error);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        mUploadDisplay.onRefresh();
    }

    @DebugLog
    private void showUploadSuccessLayout(String filePath) {
        // A null path is passed on as is when the success view is chosen from message status
        // alone.
        mUploadDisplay.onTextChanged(filePath);
    }

    @DebugLog
    private void showUploadLayout() {
        // Without a task id there is nothing to observe, so an initial 0-of-1 progress is shown.
        if (TextUtils.isEmpty(mUploadTaskId)) {
            showUploadingLayout(0, 1);
        } else {
            // Drops any earlier stream first, so only one task's updates reach the view at a time.
            if (mUploadInfoSubs != null) {
                mUploadInfoSubs.unsubscribe();
            }
            IAsyncTask<ITransmitTaskInfo> task = TransmitManager.queryBuilder()
                    .byTaskId(mUploadTaskId).queryCachedTask();
            // When no cached task exists, no subscription is made and the view is left unchanged.
            if (task != null) {
                initSub(task.getBean().asObservable());
            }
        }
    }

    private void initSub(Observable<ITransmitTaskInfo> observable) {
        // Each emission is cast to IUploadTaskInfo before display. A stream error is logged and
        // shown as an upload failure, with its message toasted when it has one.
        mUploadInfoSubs = observable.compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Action1<ITransmitTaskInfo>() {
                    @Override
                    public void call(ITransmitTaskInfo uploadTaskInfo) {
                        showUploadLayoutByTransmitInfo((IUploadTaskInfo) uploadTaskInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Log.w(TAG, "query upload info error", error);
                        showUploadFailLayout(error);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Log.d(TAG, "query upload info completed");
                    }
                });
    }

    @DebugLog
    private void showUploadLayoutByTransmitInfo(IUploadTaskInfo uploadTaskInfo) {
        // A null info counts as a failure.
        if (uploadTaskInfo == null) {
            showUploadFailLayout(null);
            return;
        }
        // A finished transfer still shows progress until the message itself is SEND_SUCCESS. For
        // example, with 100 of 100 bytes sent and the message still SEND_SENDING, the view shows
        // full progress rather than success. STOP, FAIL, PAUSE and any other status show the
        // failure view with the task's error.
        switch (uploadTaskInfo.getTransmitStatus()) {
            case SUCCESS:
                if (MessageStatus.SEND_SUCCESS == mMessage.getStatus()) {
                    showUploadSuccessLayout(uploadTaskInfo.getLocalPath());
                } else {
                    showUploadingLayout(uploadTaskInfo.getProgress(), uploadTaskInfo.getTotal());
                }
                break;
            case STOP:
            case FAIL:
                showUploadFailLayout(uploadTaskInfo.getError());
                break;
            case WAIT:
            case TRANSMITTING:
                showUploadingLayout(uploadTaskInfo.getProgress(), uploadTaskInfo.getTotal());
                break;
            case PAUSE:
            default:
                showUploadFailLayout(uploadTaskInfo.getError());
        }


    }

    // ======================================
    // =============DOWNLOAD=================
    // ======================================

    @DebugLog
    private void showDownloadLayout() {
        // Queries the download record off the main thread. A valid record selects the view by its
        // state. No record, or a query error, falls back to the prepare view so that the user can
        // start the download.
        mCompositeSubscription.add(getDownloadInfo()
                .compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Action1<Pair<Boolean, IDownloadInfo>>() {
                    @Override
                    public void call(Pair<Boolean, IDownloadInfo> booleanIDownloadInfoPair) {
                        if (booleanIDownloadInfoPair.first) {
                            IDownloadInfo info = booleanIDownloadInfoPair.second;
                            showLayoutByDownloadState(info);
                        } else {
                            // 如果没有下载信息，说明最近没有下载历史
                            showDownloadPrepareLayout();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        error.printStackTrace();
                        showDownloadPrepareLayout();
                    }
                }));

    }

    /**
     * 根据下载任务当前状态设置显示
     *
     * @param info 下载信息
     */
    @DebugLog
    private void showLayoutByDownloadState(IDownloadInfo info) {
        // The info must be non-null, and getDownloadInfo already ensures this whenever first is
        // true.
        ParamUtils.checkNotNull(info, "info == null.");
        switch (info.getState()) {
            case FINISHED: {
                // A finished record whose file has since vanished from disk goes back to the
                // prepare view, so the file can be downloaded again.
                File file = FileUtils.getFileByPath(info.getFilePath());
                if (FileUtils.isFileExist(file)) {
                    showDownloadSuccessLayout(file);
                } else {
                    showDownloadPrepareLayout();
                }
                break;
            }
            case ERROR: {
                showDownloadFailedLayout();
                break;
            }
            case PAUSING: {
                showDownloadPauseLayoutSync(info);
                break;
            }
            case DOWNLOADING:
                // The stored record carries no speed, so 0 is shown until the listener's
                // onProgressWithSpeed supplies a real one.
                showDownloadingLayout(info.getCurrentSize(), info.getTotalSize(), 0);
                break;
            case CANCEL: {
                showDownloadPrepareLayout();
                break;
            }
            // States not handled here leave the view as it is.
            default: {
                // do nothing.
                break;
            }
        }
    }

    /**
     * 异步查询下载信息后显示暂停样式.
     */
    @DebugLog
    private void showDownloadPauseLayoutAsync() {
        // The pause callback carries only the URL, so the record is fetched again to give onPause
        // its details. If no valid record is found, nothing is shown.
        mCompositeSubscription.add(getDownloadInfo()
                .compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Action1<Pair<Boolean, IDownloadInfo>>() {
                    @Override
                    public void call(Pair<Boolean, IDownloadInfo> booleanIDownloadInfoPair) {
                        if (booleanIDownloadInfoPair.first) {
                            showDownloadPauseLayoutSync(booleanIDownloadInfoPair.second);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        error.printStackTrace();
                    }
                }));
    }

    /**
     * 异步查询已下载文件后显示下载成功样式.
     */
    @DebugLog
    private void showDownloadSuccessLayoutAsync() {
        // Runs on a completion callback. It resolves the finished file through its md5 and does
        // nothing when none is found.
        mCompositeSubscription.add(getDownloadedFile()
                .compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Action1<Pair<Boolean, File>>() {
                    @Override
                    public void call(Pair<Boolean, File> booleanFilePair) {
                        if (booleanFilePair.first) {
                            showDownloadSuccessLayout(booleanFilePair.second);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        error.printStackTrace();
                    }
                }));
    }

    @DebugLog
    private void showDownloadPauseLayoutSync(IDownloadInfo info) {
        mDownloadDisplay.onPause(info);
    }

    @DebugLog
    private void showDownloadFailedLayout() {
        mDownloadDisplay.onFailed();
    }

    @DebugLog
    private void showDownloadingLayout(long current, long total, long speed) {
        mDownloadDisplay.onDownloading(current, total, speed);
    }

    @DebugLog
    private void showDownloadPrepareLayout() {
        mDownloadDisplay.onPrepare();
    }

    @DebugLog
    private void showDownloadSuccessLayout(final File file) {
        mDownloadDisplay.onSuccess(file);
    }

    @Override
    public void download(final boolean withoutCheckPermission) {
        // Offline with the flag set: an already-downloaded file leads to downloadBySDPFile, and
        // otherwise a connection-failure toast is shown. For example, flag true, no network and no
        // record gives the toast only.
        if (withoutCheckPermission && !NetWorkUtils.isNetworkAvaiable(mContext)) {
            mCompositeSubscription.add(getDownloadedFile()
                    .compose(RxJavaUtils.applyDefaultSchedulers())
                    .subscribe(new Action1<Pair<Boolean, File>>() {
                        @Override
                        public void call(Pair<Boolean, File> baseItemFilePair) {
                            if (baseItemFilePair.first) {
                                downloadBySDPFile();
                            } else {
                                ToastUtils.display(mContext, R.string.im_chat_connect_failuer_toast);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));
        } else {
            // Online, or with the flag false: an existing valid record restarts the download into
            // that record's file path with its md5. With no record, the download target comes from
            // the message file.
            mCompositeSubscription.add(getDownloadInfo()
                    .compose(RxJavaUtils.applyDefaultSchedulers())
                    .subscribe(new Action1<Pair<Boolean, IDownloadInfo>>() {
                        @Override
                        public void call(Pair<Boolean, IDownloadInfo> baseItemFilePair) {
                            if (baseItemFilePair.first) {
                                File targetFile = FileUtils.getFileByPath(
                                        baseItemFilePair.second.getFilePath());

                                startDownload(targetFile, mDownloadUrl, baseItemFilePair.second.getMd5());
                            } else {
                                downloadBySDPFile();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));

        }
    }

    /**
     * 检查下载Info是否可用
     *
     * @param info 下载信息
     * @return false, 信息为空，或者没有状态，或者没有文件路径.
     */
    private boolean isDownloadInfoValid(IDownloadInfo info) {
        // Only a non-null info that has a state and a non-empty file path counts. getDownloadInfo
        // uses this test to turn partial records into (false, null).
        return !(info == null || info.getState() == null
                || TextUtils.isEmpty(info.getFilePath()));
    }

    @Override
    public void pauseDownload() {
        // Keyed by the same derived URL that startDownload receives from its callers, so the
        // listener's URL check matches the resulting callbacks.
        DownloadManager.INSTANCE.pause(mContext, mDownloadUrl);
    }

    @Override
    public void cancelDownload() {
        DownloadManager.INSTANCE.cancel(mContext, mDownloadUrl);
    }

    /**
     * The target comes from the file's transmit location. A null target only logs and returns,
     * leaving the view as it is. An IMException resets to the prepare view and toasts its display
     * message when there is one.
     */
    private void downloadBySDPFile() {
        try {
            File target = mISDPFile.getTransmitFile();
            if (target == null) {
                Log.w(TAG, "mISDPFile.getTransmitFile() return null");
                return;
            }
            startDownload(target, mDownloadUrl, mISDPFile.getMd5());
        } catch (IMException e) {
            e.printStackTrace();
            showDownloadPrepareLayout();
            String msg = ExceptionUtils.getDisplayMessage(mContext, e);
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void destroy() {
        // Unregistering the listener and ending all streams stops further callbacks from updating
        // views that are no longer bound.
        DownloadManager.INSTANCE.unregisterDownloadListener(mOnDownloadListener);
        mCompositeSubscription.clear();
        if (mUploadInfoSubs != null) {
            mUploadInfoSubs.unsubscribe();
        }
    }

    /**
     * Each callback acts only when its URL equals mDownloadUrl, so one shared download manager can
     * serve many list items. onProgress is left empty, and progress is shown through
     * onProgressWithSpeed.
     */
    private DownloadObserver.OnDownloadLisener mOnDownloadListener =
            new DownloadObserver.OnDownloadListenerEx() {

                private long mLastRefreshSessionTime = 0;

                @DebugLog
                @Override
                public void onProgressWithSpeed(String url, long current, long total,
                                                long speedInByte) {
                    if (isTargetDownloadUrl(url)) {
                        showDownloadingLayout(current, total, speedInByte);
                    }
                }

                @Override
                public void onProgress(String url, long current, long total) {
                }

                @DebugLog
                @Override
                public void onPause(String url) {
                    // Pause is shown after an asynchronous lookup, because the view needs the
                    // stored record and not just the URL.
                    if (isTargetDownloadUrl(url)) {
                        showDownloadPauseLayoutAsync();
                    }
                }

                @DebugLog
                @Override
                public void onComplete(String url) {
                    // Completion resolves the file on disk before the success view is shown.
                    if (isTargetDownloadUrl(url)) {
                        showDownloadSuccessLayoutAsync();
                    }
                }

                @DebugLog
                @Override
                public void onError(String url, int errcode) {
                    if (isTargetDownloadUrl(url)) {
                        showDownloadFailedLayout();
                    }
                }

                @DebugLog
                @Override
                public void onCancel(String url) {
                    if (isTargetDownloadUrl(url)) {
                        showDownloadPrepareLayout();
                    }
                }
            };


    private boolean isTargetDownloadUrl(String downloadUrl) {
        // An empty URL never matches. The comparison is case-sensitive, unlike the
        // equalsIgnoreCase check in getDownloadInfo.
        return !TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(mDownloadUrl);
    }

    @Override
    public Observable<Pair<Boolean, IDownloadInfo>> getDownloadInfo() {

        // The lookup runs in two steps. If the derived URL gives no valid record, the URL that
        // startDownload saved under KEY_URL is tried, unless it equals the derived one ignoring
        // case. For example, derived URL A with no record and saved URL B with a record returns
        // B's info. The final map turns any invalid result into (false, null), so when first is
        // true, second always has a state and a path.
        return DownloadManager.INSTANCE.getDownloadInfoObs(mContext,
                BaseDownloadInfo.class, mDownloadUrl)
                .flatMap(new Func1<Pair<Boolean, IDownloadInfo>,
                        Observable<Pair<Boolean, IDownloadInfo>>>() {
                    @Override
                    public Observable<Pair<Boolean, IDownloadInfo>> call(Pair<Boolean, IDownloadInfo> pair) {
                        if (!pair.first || !isDownloadInfoValid(pair.second)) {
                            // 根据当前地址没找到可用的下载Info，改用消息扩展中保存的下载地址查找
                            String currentUrl = mMessage.getExtraValue(KEY_URL);
                            // Stops a second identical query. A null saved URL makes
                            // equalsIgnoreCase return false, so the fallback query still runs.
                            if (mDownloadUrl.equalsIgnoreCase(currentUrl)) {
                                // 新旧地址一致，则不再重新查找
                                return Observable.just(Pair.<Boolean, IDownloadInfo>create(false, null));
                            }
                            return DownloadManager.INSTANCE.getDownloadInfoObs(mContext,
                                    BaseDownloadInfo.class, currentUrl);
                        } else {
                            return Observable.just(pair);
                        }
                    }
                })
                .map(new Func1<Pair<Boolean, IDownloadInfo>, Pair<Boolean, IDownloadInfo>>() {
                    @Override
                    public Pair<Boolean, IDownloadInfo> call(Pair<Boolean, IDownloadInfo> pair) {
                        if (!pair.first || !isDownloadInfoValid(pair.second)) {
                            return Pair.create(false, null);
                        } else {
                            return pair;
                        }
                    }
                });
    }

    private void startDownload(File targetFile, final String downloadUrl, final String md5) {
        // Options are built from the file's raw URL, but the download is started and keyed by the
        // derived downloadUrl. The URL is saved into the message extras in doOnNext before start,
        // so later fallback lookups can find this download.
        Subscription subscription = IMDownloadHelper
                .buildDownloadOptions(mMessage, mISDPFile.getUrl(), targetFile, mISDPFile.getFileType())
                .doOnNext(saveUrlToMsgExtra(mMessage, downloadUrl))
                .compose(RxJavaUtils.<DownloadOptions>applyDefaultSchedulers())
                .subscribe(new Action1<DownloadOptions>() {
                    @Override
                    public void call(DownloadOptions options) {
                        DownloadManager.INSTANCE.start(mContext, downloadUrl, md5, options);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable errorInfo) {
                        // A failure resets the view to prepare. When the error message contains
                        // "FILE_NOT_EXIST", a toast also says the file was deleted or recalled.
                        Log.e(TAG, "download file failed. " + errorInfo.getMessage());
                        showDownloadPrepareLayout();
                        String msg = errorInfo.getMessage();
                        if (!TextUtils.isEmpty(msg) && msg.contains("FILE_NOT_EXIST")) {
                            ToastUtils.display(mContext, R.string.im_chat_file_deleted_or_recalled);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Returns an action that writes the download URL under KEY_URL on the message it captured.
     */
    private Action1<DownloadOptions> saveUrlToMsgExtra(final ISDPMessage sdpMessage, final String downloadUrl) {
        return new Action1<DownloadOptions>() {
            @Override
            public void call(DownloadOptions downloadOptions) {
                sdpMessage.addExtValue(KEY_URL, downloadUrl, true);
            }
        };
    }

    @Override
    public Observable<Pair<Boolean, File>> getDiskFile() {

        // A file already at the message's local path wins and needs no download lookup.
        File file = FileUtils.getFileByPath(mISDPFile.getLocalPath());

        // 本地文件是否存在
        if (FileUtils.isFileExist(file)) {
            return Observable.just(Pair.create(true, file));
        }

        return getDownloadedFile();

    }

    private Observable<Pair<Boolean, File>> getDownloadedFile() {
        // Downloaded files are found by md5. A missing record or an empty md5 yields (false, null)
        // without asking the download manager.
        return getDownloadInfo()
                .flatMap(new Func1<Pair<Boolean, IDownloadInfo>, Observable<Pair<Boolean, File>>>() {
                    @Override
                    public Observable<Pair<Boolean, File>> call(final Pair<Boolean, IDownloadInfo> booleanIDownloadInfoPair) {


                        if (booleanIDownloadInfoPair.first
                                && !TextUtils.isEmpty(booleanIDownloadInfoPair.second.getMd5())) {
                            return DownloadManager.INSTANCE.getDownloadedFileObs(mContext,
                                    booleanIDownloadInfoPair.second.getMd5());
                        } else {
                            return Observable.just(Pair.create(false, (File) null));
                        }
                    }
                });
    }
}
