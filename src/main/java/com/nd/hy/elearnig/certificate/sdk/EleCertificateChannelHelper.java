/*
 * Adapts the certificate module to the IELComponent channel interface by handing lifecycle, events
 * and navigation to EleCertificateComponent and EleCertificationInitHelper. Channel init goes
 * through initLazy, which schedules module setup in the background, and afterInitChannel then runs
 * the helper's post-init steps directly. Each fragment handed out is the all-certificates list
 * built with newInstance(false).
 */
package com.nd.hy.elearnig.certificate.sdk;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.AllCertificateFragment;
import com.nd.sdp.android.module.mutual.common.EleComponentInfo;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 证书Channel类
 *
 */
public class EleCertificateChannelHelper implements IELComponent {

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        EleCertificateComponent.initLazy(componentBase);
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        EleCertificationInitHelper.afterInit(componentBase);
    }

    @Override
    public void onDestroyChannel() {
        EleCertificationInitHelper.componentDestory();
    }

    @Override
    public void dispatchChannelEvent(Context context, String eventName, MapScriptable mapScriptable) {
        EleCertificationInitHelper.receiveEvent(context, eventName, mapScriptable);
    }

    @Override
    public Fragment getChannelFragment(String channel) {
        Ln.d("channel");

        // The channel argument is not consulted, so every channel gets the same fragment.
        return AllCertificateFragment.newInstance(false);
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Returns false for page names that goPageReturn does not handle, so the caller knows no
        // activity was started.
        return EleCertificationInitHelper.goPageReturn(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // No page wrappers are supplied through the channel; callers get null for every URI.
        return null;
    }

    @Override
    public Fragment getChannelPage(String channel, String channelParams) {
        // Only when StringUtil.isBlank reports the parameters blank is the default
        // all-certificates page returned; any other value gets null.
        boolean isDefaultPage = StringUtil.isBlank(channelParams);

        if (isDefaultPage) {
            return AllCertificateFragment.newInstance(false);
        } else {

            return null;
        }

    }

    @Override
    public EleComponentInfo getComponentInfo() {
        return new EleComponentInfo("certificate", "");
    }
}
