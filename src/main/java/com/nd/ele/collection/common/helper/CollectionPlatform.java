package com.nd.ele.collection.common.helper;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * What the collection component hands on to: its start, end, pages and events.
 */
public interface CollectionPlatform {

    void onInit(ComponentBase componentBase);

    void afterInit(ComponentBase componentBase);

    void onDestroy();

    void receiveEvent(Context context, String methodName, MapScriptable param);

    boolean goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);
}
