/*
 * Runs as one step of an update interceptor chain: it reads the request's listener and version
 * info, opens the download screen, and passes the request down the chain only when the update file
 * for that version is not yet on disk. A null chain, request or listener is logged and ends the
 * step; a null version info also reports "OTHER_ERROR" to the listener. startUIActivity launches a
 * class only if that class itself declares IDownProgressObserver and directly extends Activity,
 * and sends it the version info and multi-check flag as extras.
 */
package com.nd.android.common.update.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.common.update.download.DownloadActivity;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.IShowUI;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class ShowUIInterceptor implements UpdateInterceptor, IShowUI {

    private static String TAG = ShowUIInterceptor.class.getSimpleName();

    public ShowUIInterceptor() {
        // Boolean.FALSE unboxes to false, so this body never runs; the constructor only refers to
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void intercept(Chain chain) {
        Logger.d(TAG, "intercept: this is " + ShowUIInterceptor.class.getSimpleName());

        if(chain == null){
            Logger.w(TAG, "chain is null");
            return;
        }

        UpdateRequest request = chain.request();
        if(request == null){
            Logger.w(TAG, "request is null");
            return;
        }

        IAppUpdateListener listener = request.getAppUpdateListener();
        if(listener == null){
            Logger.w(TAG, "listener is null");
            return;
        }

        IVersionInfo versionInfo = request.getVersionInfo();
        if(versionInfo == null){
            Logger.w(TAG, "versionInfo is null");
            // The listener is known to be non-null here, so the failure can be reported to it and
            // not only logged.
            listener.onAppUpdateFailed("OTHER_ERROR", "versionInfo is null");
            return;
        }

        // The screen is started before the file check, so it opens whether or not the file already
        // exists; if the class fails the checks in startUIActivity, nothing opens and the chain
        // still goes on.
        startUIActivity(request.getContext(), DownloadActivity.class, versionInfo, request.isMultiCheck());
        // 如果文件存在则不交给下一个去拦截处理，直接处理完成，如果更新文件不存在则交给下一个去处理
        String fileName = ToolsUtil.getLocalFilePath(request.getContext(), versionInfo, false);
        if(!ToolsUtil.isUpdateFileExist(fileName, versionInfo, false)){
            chain.execute(request);
        }
    }

    @Override
    public void startUIActivity(Context context, Class uiActivity, IVersionInfo versionInfo, boolean isMultiCheck) {
        if(context == null || uiActivity == null || versionInfo == null){
            Logger.w(TAG, "context == null || uiActivity == null || versionInfo == null");
            return;
        }

        // getInterfaces lists only interfaces declared on this exact class, so an activity that
        // gets IDownProgressObserver from a parent class is rejected; names are compared, not
        // Class objects.
        Class[] classes = uiActivity.getInterfaces();
        boolean isImpOberver = false;
        for(Class aClass : classes){
            if(TextUtils.equals(aClass.getName(), IDownProgressObserver.class.getName()))
            {
                isImpOberver = true;
            }
        }

        if(!isImpOberver){
            return;
        }

        // The superclass must be exactly Activity, so a class that extends any subclass of
        // Activity is not launched.
        if(uiActivity.getSuperclass() != Activity.class){
            return;
        }

        Intent intent = new Intent(context, uiActivity);
        // 从非Activity的Context启动需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The receiving activity must read these extras under the same dot-prefixed keys.
        intent.putExtra(".EXTRA_VERSION_INFO", versionInfo);
        intent.putExtra(".IS_MULTI_CHECK", isMultiCheck);
        context.startActivity(intent);
    }

}
