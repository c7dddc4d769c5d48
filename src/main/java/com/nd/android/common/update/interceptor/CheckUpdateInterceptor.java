/*
 * Acts as the version-check step of an update chain: it either fetches version info from the
 * server or reuses the info cached in the request, then compares its version code with the
 * installed app's. When an update is needed it passes a rebuilt request carrying the state and
 * version info to the next interceptor; otherwise it reports to the listener and may delete old
 * .patch and .apk files in the background. The remote fetch runs on AppUpdate's executor and
 * answers through IRemoteCallBack, so checkUpdate can run on that worker thread. mCode and mMsg
 * are shared between the fetch error path and checkVersionStatus.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.CustomVersionEntiry;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.ICheckVersion;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CheckUpdateInterceptor implements UpdateInterceptor, ICheckVersion {

    private static final String TAG = CheckUpdateInterceptor.class.getSimpleName();

    /**
     * Written on the executor thread by getRemoteVersion and by checkVersionStatus, and read by
     * checkUpdate, so they hold whatever the most recent write stored.
     */
    public String mCode;
    public String mMsg;

    /**
     * Set by intercept from either the fetched entity or the request, then read by checkUpdate.
     */
    private IVersionInfo versionInfo;

    @Override
    public void intercept(final Chain chain) {
        Logger.d ( TAG, "intercept: this is CheckUpdateInterceptor" );
        if (chain == null) {
            Logger.e ( TAG, "chain is null" );
            return;
        }

        final UpdateRequest request = chain.request();
        if (request == null) {
            Logger.e ( TAG, "request is null" );
            return;
        }
        final IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.e ( TAG, "listener is null" );
            return;
        }
        // The server is asked when the user started the check or the cache has expired; example:
        // lastTick 10000, expireTick 3600000, now 3700001 gives 3690001, which is more than
        // 3600000, so a fetch is made.
        if (request.isUserTriggerd()
            || System.currentTimeMillis() - request.getLastTick() > request.getExpireTick())
        {

            // The callback runs on the executor thread that performed the request, so the rest of
            // the chain continues on that thread.
            getRemoteVersion(request.getParseVersionInfo(), new IRemoteCallBack() {
                @Override
                public void sendResult(IVersionEntity versionEntity) {
                    if (versionEntity == null) {
                        Logger.e ( TAG, "versionEntity is null" );
                        // Reached when json2pojo returned null for the response.
                        listener.onAppUpdateFailed("OTHER_ERROR", "versionEntity is null");
                    } else {
                        // The last tick is set only after version info arrives, so failed
                        // requests leave the cache age unchanged.
                        versionInfo = versionEntity.getData();

                        if (versionInfo == null) {
                            Logger.e ( TAG, "getRemoteVersion --> versionInfo == null" );
                            // The error entities built in getRemoteVersion's catch blocks carry
                            // null data, so request failures end here with their code and message.
                            listener.onAppUpdateFailed(versionEntity.getCode(), versionEntity.getMsg());
                        } else {
                            AppUpdate.instance().setmLastTick(System.currentTimeMillis());
                            AppUpdate.instance().setmVersionInfo(versionInfo);
                            // 检查是否需要更新
                            checkUpdate(request, chain);
                        }
                    }
                }
            });
        } else {
            // With a fresh cache the version info stored in the request is used without any
            // network call.
            versionInfo = request.getVersionInfo();
            // With a fresh cache and no stored version info, the failure is reported.
            if (versionInfo != null) {
                checkUpdate(request, chain);
            } else {
                listener.onAppUpdateFailed("OTHER_ERROR", "versionInfo is null");
            }
        }
    }


    /**
     * @param request Request
     * @param chain   Chain
     */
    private void checkUpdate(UpdateRequest request, Chain chain) {
        final Context context = request.getContext();
        IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.e ( TAG, "IAppUpdateListener is null" );
            return;
        }
        if (context == null) {
            Logger.e ( TAG, "context is null");
            listener.onAppUpdateFailed("OTHER_ERROR", "context is null");
            return;

        }

        int versionCode = getAppVersionCode(context);
        ChainState.CheckUpdateState state = checkVersionStatus(versionInfo, versionCode);
        // Only the two NEED states continue the chain; LATEST and REQUEST_ERROR stop here.
        boolean needUpdate = (state == ChainState.CheckUpdateState.NEED_FORCE_UPDATE) || (state == ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE);
        // The new-version event is sent for both outcomes, with have_new_version set to the
        // result.
        sendUpdateEvent(context, needUpdate);

        if (!needUpdate) {
            // For LATEST, checkVersionStatus has just set both fields to NO_NEW_VERSION, so the
            // listener receives that value in both arguments.
            listener.onAppUpdateFailed(mMsg,mCode);
            // Cleanup is skipped when the fields mark a download or patch in progress, so files
            // still in use are not deleted.
            if( !"HAVE_DOWNING".equals ( mCode ) && !"HAVE_PATCHING".equals ( mMsg ) ) {
                Logger.i ( TAG, "执行删除操作，清除旧的下载包 以及中间文件" );
                AppUpdate.instance ().getExecutor ().execute ( new Runnable () {
                    @Override
                    public void run() {
                        // Runs on the executor so the file deletion does not block the caller's
                        // thread; only files with the .patch and .apk suffixes under the download
                        // path are targeted.
                        ToolsUtil.deleteDirSubFiles ( ToolsUtil.getDownloadPath ( context ), new String[]{
                                ".patch", ".apk"}, null );
                    }
                } );
            }
            return;
        }

        // The rebuilt request carries AppUpdate's last tick, the computed state and the version
        // info, which the next interceptor reads from chain.request().
        UpdateRequest build = request.newBuild()
                .lastTick(AppUpdate.instance().getmLastTick())
                .updateState(state)
                .versionInfo(versionInfo)
                .build();
        chain.execute(build);
    }

    @Override
    public void sendUpdateEvent(Context context, boolean needUpdate) {
        // The single parameter have_new_version tells the event's receiver whether an update was
        // found.
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("have_new_version", needUpdate);
        AppUpdate.instance().triggerEvent(
                context,
                "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version",
                param
        );
    }

    @Override
    public void getRemoteVersion(final IParseVersionInfo parseVersionInfo, final IRemoteCallBack callBack) {
        // Without a parser no request starts and the callback is never called.
        if (parseVersionInfo != null) {
            final String updateUrl = parseVersionInfo.getUrl();
            final Map<String, Object> exceptionExtra = new HashMap<>();
            // The same extra map, tagged with this module name, goes with every exception upload
            // from this request.
            exceptionExtra.put ( "module", "sdp-common-update" );

            AppUpdate.instance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ClientResource resource = new ClientResource(updateUrl);
                    try {
                        long startTime = System.currentTimeMillis ();
                        // In crash-fixing mode a safe-mode option is added; the options map is
                        // created when absent so the flag is always set.
                        if (AppUpdate.instance().isFixingCrash()) {
                            Map<String, Object> ops = resource.getOptions();
                            if (ops == null) {
                                ops = new HashMap<>();
                            }
                            ops.put("apf-private-test-safe-mode", "true");
                            resource.setOptions(ops);
                        }
                        // Blocking GET; it runs on the executor because of this.
                        final String response = resource.get();
                        long endTime = System.currentTimeMillis ();
                        long requestTime = endTime - startTime;
                        long limit = ExceptionReporterUtils.getRequestLimit ();
                        // A slow request is only reported as warning 1010 and its response is
                        // still used; example: limit 3000 ms, request 3500 ms gives a warning.
                        if ( requestTime > limit ){
                            ExceptionUtils.uploadException ("maincomponentgradle",1010 , new Exception (), ExcLevel.WARN,resource.getTraceId(),exceptionExtra   );

                        }
                        // The parsed entity is passed on as is, so a null result reaches the null
                        // branch in intercept.
                        callBack.sendResult(parseVersionInfo.json2pojo(response));
                    } catch (ResourceException e) {
                        ExceptionUtils.uploadException ("maincomponentgradle",1012 , e,ExcLevel.ERROR,resource.getTraceId(),exceptionExtra  );
                        saveExceptionInfo(e);
                        Status status = e.getStatus();
                        // mMsg takes the exception message when the exception carries no extra
                        // error info.
                        mCode = String.valueOf( status.getCode() );
                        mMsg = e.getMessage();
                        if(e.getExtraErrorInfo() != null ) {
                            ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
                            mMsg = extraErrorInfo.getMessage();
                        }
                        ExceptionUtils.logException(e);
                        // The entity has null data, so intercept reports these code and message
                        // values to the listener.
                        callBack.sendResult(new CustomVersionEntiry(mCode, mMsg, null));
                    } catch (Exception e) {
                        ExceptionUtils.uploadException ("maincomponentgradle",1012 , e,ExcLevel.ERROR,resource.getTraceId(),exceptionExtra );
                        saveExceptionInfo(e);
                        // Any other failure, including an exception thrown by json2pojo, is
                        // reported as OTHER_ERROR with the exception message.
                        mCode = "OTHER_ERROR";
                        mMsg = e.getMessage();
                        ExceptionUtils.logException(e);

                        callBack.sendResult(new CustomVersionEntiry(mCode, mMsg, null));
                    }
                }
            });
        }
    }

    @Override
    public ChainState.CheckUpdateState checkVersionStatus(IVersionInfo versionInfo, int versionCode) {
        ChainState.CheckUpdateState state;
        if (versionInfo == null) {
            state = ChainState.CheckUpdateState.REQUEST_ERROR;
        } else {
            int infoVersion = StringUtils.toInt(versionInfo.getVersionCode());
            if (infoVersion > versionCode) {
                state = versionInfo.isForceUpdate() ? ChainState.CheckUpdateState.NEED_FORCE_UPDATE : ChainState.CheckUpdateState.NEED_UNFORCE_UPDATE;
            } else {
                // Only the LATEST branch writes the shared fields; the NEED states leave earlier
                // values in place.
                mMsg = "NO_NEW_VERSION";
                mCode = "NO_NEW_VERSION";
                state = ChainState.CheckUpdateState.LATEST;
            }
        }
        return state;
    }

    @Override
    public int getAppVersionCode(Context context) {
        return ToolsUtil.getAppVersionCode(context);
    }

    /**
     * Renders the stack trace to text and logs it through LogHandler; the text is taken before the
     * writers are closed, so a failed close still logs it.
     */
    private void saveExceptionInfo( Throwable e){

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw,true);
        e.printStackTrace(pw);
        pw.flush();
        sw.flush();
        String logInfo ="" ;
        try {
             logInfo = sw.toString();
            sw.close();
            pw.close();
        }catch (IOException ex)
        {
                Logger.d ( TAG, "saveExceptionInfo:" + e.getMessage());
        }

        LogHandler.d ( TAG,logInfo);

    }

}
