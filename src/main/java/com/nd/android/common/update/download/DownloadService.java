/*
 * Runs as a started service: it reads version info from its start intent, registers itself as a
 * download observer and asks for the download to begin by sending a local force-update broadcast.
 * Status and progress callbacks then drive a progress notification and the DownloadEntityMgr
 * registry of url and path pairs. They also report results or failures to the app update listener
 * taken from AppUpdate in onCreate. The background flag read at start decides how a finished
 * download is reported, and onDestroy cancels the notification and unregisters the observer.
 */
package com.nd.android.common.update.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.Map;

/**
 * 服务 ：负责接收下载状态并更新通知
 */
public final class DownloadService extends Service implements IDownProgressObserver {
    /**
     * TAG is also the key this service registers under with DownloadObsManager, so addObserver and
     * removeObserver must use the same value.
     */
    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * 是否是后台下载
     */
    public static final String IS_BACKGROUND_DOWNLOAD = ".IS_BACKGROUND_DOWNLOAD";

    /**
     * Kept between start commands, so a start with a null intent reuses the version info and
     * background flag from the previous start.
     */
    private IVersionInfo mVersionInfo;
    private boolean mIsBgDownload;
    private DownloadNotification mDownloadNotificationMgr;
    private IAppUpdateListener mAppUpdateListener;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d ( TAG, "onCreate ,  addObserver(this) " );

        mDownloadNotificationMgr = new DownloadNotification(this);
        // The listener is read once at creation, so a listener set on AppUpdate later is not seen
        // by this instance.
        mAppUpdateListener = AppUpdate.instance().getAppUpdateListener();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips reading extras and falls through to the check below, which covers
        // the case where no version info was ever stored.
        if (intent != null) {
            // 版本信息
            mVersionInfo = (IVersionInfo) intent.getSerializableExtra(".EXTRA_VERSION_INFO");
            mIsBgDownload = intent.getBooleanExtra(IS_BACKGROUND_DOWNLOAD, false);
            if (mVersionInfo == null) {
                Logger.w ( TAG, "VersionInfo is empty" );
                // An intent without version info has already overwritten mVersionInfo with null,
                // so the service neither registers as observer nor starts a download.
                return super.onStartCommand(intent, flags, startId);
            }
        }
        if (mVersionInfo == null) {
            Logger.w ( TAG, "VersionInfo is empty" );
            return super.onStartCommand(intent, flags, startId);
        }
        Logger.d ( TAG, "onStartCommand: DownloadService start , mIsBgDownload -- "  +mIsBgDownload);

        // Registration comes before the broadcast so that the first status events of the download
        // reach this service.
        DownloadObsManager.getInstance().addObserver (TAG,this  );
            // 通过事件触发下载
        Intent downloadIntent = new Intent( "com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE" );
        // The receiver of this action starts the download; its progress comes back through
        // updateProgress and updateDownloadStatus.
        downloadIntent.putExtra("ui_click_event", "defaultUpdate");
        downloadIntent.putExtra(".EXTRA_VERSION_INFO", mVersionInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(downloadIntent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after cancelling makes the guards in updateProgress and
        // updateDownloadStatus drop any callback that arrives after destruction.
        if(mDownloadNotificationMgr !=null ){
            mDownloadNotificationMgr.cancelNotification();
            mDownloadNotificationMgr = null;
        }
        DownloadObsManager.getInstance().removeObserver ( TAG );
        super.onDestroy();
    }


    @Override
    public void updateProgress( int progress ) {
        // Progress is forwarded only while the notification manager exists, that is between
        // onCreate and onDestroy.
        if (mDownloadNotificationMgr !=null ) {
            mDownloadNotificationMgr.setProgress ( progress );
        }
    }

    @Override
    public void updateDownloadStatus( ChainState.DownStatus updateState,Map<String, Object> map ) {
        // Events arriving before a valid start command or after destruction are dropped.
        if (updateState == null || mVersionInfo == null || mDownloadNotificationMgr ==null  ) {
            return;
        }
        String remoteurl = null;
        String localPath =null;
        // The remote URL selects the local path: if it equals the patch download URL the patch
        // file path is used, otherwise the full apk path; with no map or a non-String value both
        // stay null and are passed on as null.
        if(map != null) {
            Object remoteUrlValue = map.get ( "remoteUrl" );
            if (remoteUrlValue instanceof  String)
            {
                remoteurl =(String)remoteUrlValue;
                localPath = ToolsUtil.getLocalFilePath(this, mVersionInfo, TextUtils.equals(remoteurl, mVersionInfo.getPatchDownloadUrl()));
            }
        }

        switch (updateState) {
            case DOWNLOAD_BEGIN:
                    Logger.d ( TAG, "updateDownloadStatus: 收到下载开始消息 " );
                    mDownloadNotificationMgr.createNotification(ToolsUtil.getFilenameFromURL(remoteurl));
                // The url and path pair added here is removed again by the pause, failure and
                // finish cases.
                DownloadEntityMgr.instance().addDownloadEntity ( remoteurl,localPath );
                    break;
                case DOWNLOAD_PAUSE:
                    Logger.d ( TAG, "updateDownloadStatus: 收到下载暂停消息" );
                    mDownloadNotificationMgr.cancelNotification();
                DownloadEntityMgr.instance().removeDownloadEntity ( remoteurl,localPath );
                // A pause is reported to the listener as a failure, with DOWNLOAD_PAUSE as both
                // code and message.
                setUpdateListenerMSG ( "DOWNLOAD_PAUSE", "DOWNLOAD_PAUSE" );
                    break;

                case DOWNLOAD_FAILED:
                    Logger.d ( TAG, "updateDownloadStatus: 收到下载失败消息" );
                    mDownloadNotificationMgr.cancelNotification();
                // On failure the listener is told that the network is down, or else that the
                // download failed.
                boolean isNetOk = ToolsUtil.isNetworkConnected ( this );
                // Example: with no connection the listener gets NETWORK_NOT_CONNECTED twice; with
                // a connection it gets code OTHER_ERROR and message DOWNLOAD_FAILED.
                if( !isNetOk )
                {
                    setUpdateListenerMSG ( "NETWORK_NOT_CONNECTED", "NETWORK_NOT_CONNECTED" );
                }
                else
                {
                    setUpdateListenerMSG ( "OTHER_ERROR", "DOWNLOAD_FAILED" );
                }
                DownloadEntityMgr.instance().removeDownloadEntity ( remoteurl,localPath );
                    break;

                case DOWNLOAD_FINISH:
                    Logger.d ( TAG, "updateDownloadStatus: 收到下载成功消息" );
                    mDownloadNotificationMgr.cancelNotification();
                // Only the full apk URL counts as success here; a finished patch download just
                // clears the notification and its entry, and success is reported later through
                // PATCH_SUCCESS after the merge.
                if(TextUtils.equals ( remoteurl,mVersionInfo.getDownloadUrl ()) ) {
                    handleDownloadSuccess ();
                }
                DownloadEntityMgr.instance().removeDownloadEntity ( remoteurl,localPath );
                break;
            // A failed merge reports FILE_ERROR but leaves the notification and the entity
            // registry as they are.
            case PATCH_FAIL:
                Logger.d ( TAG, "合并增量包失败" );
                setUpdateListenerMSG ( "FILE_ERROR","FILE_ERROR" );
                break;
            case PATCH_SUCCESS:
                Logger.d ( TAG, "合并增量包成功" );
                handleDownloadSuccess();
                break;

            default:
                break;
            }
    }

    /**
     * 下载成功后的处理
     */
    private void handleDownloadSuccess() {
        // Background downloads persist show_dialog_next_time and report back_down_tag; foreground
        // downloads report the full apk path, computed with the patch flag false even after a
        // patch merge.
        if (mIsBgDownload) {
            if (mVersionInfo == null) {
                setUpdateListenerMSG ( "NO_DOWNLOAD_URL","NO_DOWNLOAD_URL" );
            } else {
                new SharedPreferencesUtil (this).putBoolean( "show_dialog_next_time", true);
                if( mAppUpdateListener ==null )
                {
                    Logger.w ( TAG, "mAppUpdateListener is null" );
                }
                else {
                    mAppUpdateListener.onAppUpdateSuccess ( "back_down_tag" );
                }
            }
        } else {
            if( mAppUpdateListener ==null )
            {
                Logger.w ( TAG, "mAppUpdateListener is null" );
            }
            else
            {
                mAppUpdateListener.onAppUpdateSuccess ( ToolsUtil.getLocalFilePath(this, mVersionInfo, false) );
            }


        }
    }

    /**
     * All failure reports go through here; without a listener only a warning is logged.
     */
    private void setUpdateListenerMSG( String code,String msg )
    {
        if( mAppUpdateListener ==null )
        {
            Logger.w ( TAG, "mAppUpdateListener is null" );
        }
        else
        {
            mAppUpdateListener.onAppUpdateFailed( code,  msg );
        }

    }


}
