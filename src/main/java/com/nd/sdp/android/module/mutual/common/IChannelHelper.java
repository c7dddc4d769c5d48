package com.nd.sdp.android.module.mutual.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * A channel of the study tab: an e-learning module that the mutual component (com.nd.hy.elearning)
 * starts, hands its events and pages to, and asks for the fragment it shows in a tab.
 */
public interface IChannelHelper {

    /** The mutual component's onInit: the channel sets itself up with the component's settings. */
    void onInitChannel(Context context, ComponentBase component);

    /** The mutual component's afterInit. */
    void afterInitChannel(Context context, ComponentBase component);

    void onDestroyChannel();

    /** An event the mutual component received. */
    void dispatchChannelEvent(Context context, String eventName, MapScriptable param);

    /** The channel's page for a tab, or null. */
    Fragment getChannelFragment(String params);

    /** Opens a page of the channel; true when the channel handled it. */
    boolean goPage(Context context, PageUri pageUri);

    /** A page of the channel to embed, or null. */
    PageWrapper getPage(Context context, PageUri pageUri);
}
