package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Answers for components that are not registered in this build (pages and events of an unknown
 * component id are handed to it).
 */
public interface ICmpDelegateInterface {

    void goPage(Context context, PageUri pageUri, String componentId);

    PageWrapper getPage(Context context, PageUri pageUri, String componentId);

    void triggerEvent(Context context, String eventName, MapScriptable data, String componentId);
}
