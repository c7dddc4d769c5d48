/*
 * Ties the IM connection to the app's lifecycle. Login and the open-tab event start the
 * connection, but only while it is disconnected. Logout and component destruction stop it. The
 * component offers no pages, so its page methods do nothing or return null.
 */
package com.nd.android.coresdk.component;

import android.content.Context;
import android.util.Log;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class IMCoreComponent extends ComponentBase {

    public static final String TAG = "IMCoreComponent";

    public IMCoreComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        Log.d(TAG, "onInit: ");
        // The handler name "onOpenTabActivity" must match the string that receiveEvent checks.
        // Otherwise the tab event would never trigger a reconnect.
        AppFactory.instance().registerEvent(getContext(), "event_send_open_tab_activity", getId(), "onOpenTabActivity", true);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        CoreSdkImpl.getConnectService().stopIM();
    }

    @Override
    public void loginEvent(MapScriptable map) {
        Log.d(TAG, "loginEvent: " + map);
        // The base class handles the login first, and only then is the connection started.
        super.loginEvent(map);
        connectIfDisconnected();
    }

    @Override
    public void logOutEvent(MapScriptable map) {
        Log.d(TAG, "logOutEvent: " + map);
        // The connection is stopped before the base class handles the logout.
        CoreSdkImpl.getConnectService().stopIM();
        super.logOutEvent(map);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        Log.d(TAG, "receiveEvent: " + eventName);
        if ("onOpenTabActivity".equals(eventName)) {
            connectIfDisconnected();
        }
        // Every event, including the tab event, is still passed on to the base class.
        return super.receiveEvent(context, eventName, data);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    /**
     * Returns no page because this component has no pages to show.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    /**
     * Reads the status from IMCore but starts the connection through CoreSdkImpl. Any status other
     * than Disconnected leaves the connection alone, so repeated login or tab events do not start
     * it twice.
     */
    private void connectIfDisconnected() {
        if (IMCore.instance.getConnectService().getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
            CoreSdkImpl.getConnectService().startIM();
        }
    }
}
