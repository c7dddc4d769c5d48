package com.nd.ele.android.exp.main.common.helper;

import android.content.Context;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * What the exam player component hands to its platform helper: its start, events and pages.
 */
public interface ExpPlatform {

    void onInit(ComponentBase componentBase);

    void afterInit(ComponentBase componentBase);

    void onDestroy();

    void receiveEvent(Context context, String eventName, MapScriptable eventMap);

    void goPage(final Context context, final PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);
}
