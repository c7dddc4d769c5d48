/*
 * Chooses, for a given ServiceType, how the client reaches the download service: the Intent naming
 * the service class to bind, the proxy wrapped around the returned binder, and whether event
 * broadcasts go through LocalBroadcastManager (LOCAL, in-process) or Context broadcasts (REMOTE,
 * system-wide). Registering a receiver and sending a broadcast must use the same type, since local
 * broadcasts never reach receivers registered on the Context and the reverse holds too. A null or
 * unrecognised type is logged and yields null or false instead of an exception.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.IDownloadService;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.proxy.local.LocalDownloadService;
import com.nd.sdp.ele.android.download.core.service.proxy.remote.RemoteDownloadService;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 下载服务提供者，根据{@link ServiceType}提供对应的服务IPC代理类，
 * 事件广播接收者{@link BroadcastReceiver}和服务绑定连接的{@link Intent}对象
 * @see LocalDownloadService 本地下载服务
 * @see RemoteDownloadService 远程下载服务
 */
public class DownloadServiceProvider {

    public DownloadServiceProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both types are wrapped identically: Stub.asInterface returns the service object itself when
     * the binder lives in this process and a marshalling proxy otherwise. The binder is expected
     * to come from binding with the Intent that provideBindConnectionIntent gives for the same
     * type. Returns null for any other type.
     */
    public static IDownloadServiceProxy provideDownloadServiceProxy(@Nullable ServiceType type, @NonNull IBinder service) {
        IDownloadServiceProxy proxy = null;
        if (type == ServiceType.LOCAL  || type == ServiceType.REMOTE) {
            proxy = new DownloadServiceProxy(IDownloadService.Stub.asInterface(service));
        } else {
            Logger.getLogger().error("ServiceProvider", "unknown service type " + type);
        }
        return proxy;
    }

    /**
     * Returns null for a null or unknown type, which the caller has to check before binding.
     */
    public static Intent provideBindConnectionIntent(@Nullable ServiceType type, @NonNull Context context) {
        Intent intent = null;
        if (type == ServiceType.LOCAL) {
            intent = new Intent(context, LocalDownloadService.class);
        } else if (type == ServiceType.REMOTE) {
            intent = new Intent(context, RemoteDownloadService.class);
        } else {
            Logger.getLogger().error("ServiceProvider", "unknown service type " + type);
        }
        return intent;
    }


    public static boolean registerDownloadEventReceiver(@Nullable ServiceType type, @NonNull Context context, @NonNull BroadcastReceiver receiver) {
        Logger.getLogger().debug("ServiceProvider", "registerDownloadEventReceiver service type " + type);
        boolean result = false;
        // The only action registered is the one DownloadManager reports; if it is null or empty,
        // nothing is registered and false is returned whatever the type.
        String actionFilter = DownloadManager.getInstance().getBroadcastActionFilter();
        if (TextUtils.isEmpty(actionFilter)) {
            Logger.getLogger().error("ServiceProvider", "registerDownloadEventReceiver failed due to actionFilter is null.");
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(actionFilter);
            if (type == ServiceType.LOCAL) {
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            } else if (type == ServiceType.REMOTE) {
                context.registerReceiver(receiver, intentFilter);
            } else {
                Logger.getLogger().error("ServiceProvider", "registerDownloadEventReceiver failed due to unknown service type " + type);
                // Unknown type: the filter is built but never registered, and false is returned.
                return result;
            }
            // Reached only after one of the two registrations returned without throwing.
            result = true;
        }
        return result;
    }


    public static boolean unregisterDownloadEventReceiver(@Nullable ServiceType type, @NonNull Context context, @NonNull BroadcastReceiver receiver) {
        Logger.getLogger().debug("ServiceProvider", "unregisterDownloadEventReceiver service type " + type);
        if (type == ServiceType.LOCAL) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } else if (type == ServiceType.REMOTE) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; it is logged and the method still returns true, so true means only
            // that the type was recognised.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.getLogger().error("ServiceProvider", "unregisterDownloadEventReceiver failed due to: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger.getLogger().error("ServiceProvider", "unregisterDownloadEventReceiver failed due to unknown service type " + type);
            return false;
        }
        return true;
    }


    /**
     * 发送广播通知绑定到{@link DownloadService}的客户端
     * @param serviceType 服务类型{@link ServiceType}
     * @param context 负责发送广播通知客户端的Context上下文对象
     * @param intent 广播Intent对象
     */
    public static void sendBroadcast(@Nullable ServiceType serviceType, @NonNull Context context, @NonNull Intent intent) {
        // Must match the type the receivers used in registerDownloadEventReceiver, or the intent
        // reaches none of them; an unknown type drops the intent after logging.
        if (serviceType == ServiceType.LOCAL) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (serviceType == ServiceType.REMOTE) {
            context.sendBroadcast(intent);
        } else {
            Logger.getLogger().error("EventDispatcher",
                    "Failed to send broadcast due to unknown service type " + serviceType);
        }
    }
}
