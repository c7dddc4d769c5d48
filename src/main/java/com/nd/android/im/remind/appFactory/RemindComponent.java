package com.nd.android.im.remind.appFactory;

import android.content.Context;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.appFactory.event.ReceiveEventFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The remind component (com.nd.social.remindcomponent): sets the remind SDK on the configured
 * remind server, synchronizes the user's alarms and sets them on the device at a login (or at the
 * start with a user), lets them go at a logout, and receives the remind events. It has no pages.
 */
public class RemindComponent extends ComponentBase {

    private static final String PROPERTY_BASE_URL = "REMIND_CONFIG_API_BASE_URL_API";

    @Override
    public void onInit() {
        BusinessConfig.getInstance().init(getContext(), getProperty(PROPERTY_BASE_URL, ""));
        AlarmDialogManager.INSTANCE.init(getContext());
        ReceiveEventFactory.getInstance().registerEvent(getContext(), getId());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        if (UCManager.getInstance().getCurrentUserId() > 0) {
            RemindManager.getInstance().init();
        }
    }

    @Override
    public void loginEvent(MapScriptable event) {
        super.loginEvent(event);
        RemindManager.getInstance().init();
    }

    @Override
    public void logOutEvent(MapScriptable event) {
        RemindManager.getInstance().logout();
        super.logOutEvent(event);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable data) {
        return ReceiveEventFactory.getInstance().onReceiveEvent(context, methodName, data);
    }

    @Override
    public void onDestroy() {
        AlarmDialogManager.INSTANCE.release(getContext());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
