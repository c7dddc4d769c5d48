/*
 * Relays system and login events to listeners through triggerEventAsync and records the current
 * user id for ILoginInfo. Network change reporting is set up two seconds after afterInit on the UI
 * handler, and a lock on the component plus the mDestroyed flag keep onDestroy and that delayed
 * registration from interleaving. Login stores the uid at once but sends its event two seconds
 * later; logout sends immediately and then clears the uid. The navigation methods open nothing and
 * getPage returns null.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.ILoginInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.NetWorkMonitor;

final public class SystemEventCom extends ComponentBase implements ILoginInfo {
    private NetWorkMonitor.INetWorkStatusChangeListener listener;
    private boolean mDestroyed = false;
    /**
     * Volatile so a uid written by the login or logout methods is visible to getUid callers on
     * other threads; null means no user id is known.
     */
    private volatile String mUid = null;

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        // 延时注册网络状态监听
        AppFactory.instance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checking mDestroyed under the same lock onDestroy takes means that if the
                // component was destroyed during the delay, no listener is registered that would
                // never be removed.
                synchronized (SystemEventCom.this) {
                if (mDestroyed) {
                    return;
                }
                listener = new NetWorkMonitor.INetWorkStatusChangeListener() {

                    @Override
                    public void onNetWorkChange(boolean connection) {
                        // Changes reported before the factory has finished initialising are
                        // dropped, not queued.
                        if (AppFactory.instance().isInited()) {
                            MapScriptable<String, Boolean> data = new MapScriptable<>();
                            data.put("key_is_network_connection", connection);
                            triggerEventAsync(getContext(), ConnectivityManager.CONNECTIVITY_ACTION, data);
                            Log.i("scj", "性能测试 onNetWorkChange " + connection);
                        }
                    }

                };
                NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
                }
            }
        }, 2000);

    }

    @Override
    public void onDestroy() {
        // If this runs within 2000 ms of afterInit, listener is still null and the delayed task
        // skips registering it.
        synchronized (this) {
            mDestroyed = true;
            NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
        }
    }

    @Override
    public void goPage(Context context, PageUri uri) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener callBackListener) {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sentLoginEvent(Context sourceContext, final MapScriptable data) {
        // A missing uid keeps the previous value; a present one is stored via toString before the
        // delayed event fires, so getUid reflects it right away.
        Object uidObj = data.get("uid");
        if (uidObj != null) {
            mUid = uidObj.toString();
        }
        // 延时发送登录事件
        AppFactory.instance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms later on the UI handler, sending the login event and then passing
                // the same data map to the UI monitor.
                triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_EVENT", data);
                LogUIMonitorUtils.setUcLoginData(data);
            }
        }, 2000);

    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sentLogOutEvent(Context sourceContext, MapScriptable data) {
        triggerEventAsync(getContext(), "KEY_ADAPTER_LONIN_OUT_EVENT", data);
        // The uid is cleared only after the logout event has been triggered.
        mUid = null;
    }

    /**
     * 系统切换到后台触发的事件
     */
    public void onSwitchAppAsync(Context context, String reason) {
        MapScriptable<String, String> data = new MapScriptable<>();
        data.put("reason", reason);
        // The reason string is sent under the key reason; the context argument is ignored in
        // favour of getContext().
        triggerEventAsync(getContext(), "event_system_home_on_click", data);
    }

    @Override
    public String getUid() {
        return mUid;
    }
}
