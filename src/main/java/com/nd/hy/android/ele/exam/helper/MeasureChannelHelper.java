/*
 * Implements the host framework's channel callbacks by passing init, after-init, destroy, events
 * and page navigation on to the MeasurePlatformHelper singleton. Before init is delegated, an
 * ExamPlatform is built from the component's environment and a fixed cmp host. goPage works out a
 * page name from the PageUri before delegating. It supplies no fragment or page wrapper.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 测量组件跳转管理器
 */
public class MeasureChannelHelper implements IChannelHelper {

    public MeasureChannelHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        // The environment comes from the host component, and the cmp host is a fixed string. The
        // helper stores this object as the shared ExamPlatform on its first successful init.
        ExamPlatform examPlatform = new ExamPlatform.Builder()
                .setEnvironment(componentBase.getEnvironment())
                .setCmpHost("cmp://com.nd.hy.elearning/eexam/")
                .build();
        MeasurePlatformHelper.getInstance().onInit(componentBase, examPlatform);
        Ln.d("end");
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().afterInit(componentBase);
        Ln.d("end");
    }

    @Override
    public void onDestroyChannel() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void dispatchChannelEvent(Context context, String methodName, MapScriptable mapScriptable) {
        MeasurePlatformHelper.getInstance().receiveEvent(context, methodName, mapScriptable);
    }

    @Override
    public Fragment getChannelFragment(String s) {
        return null;
    }

    /**
     * Returns false on every path, even when the helper goes on to navigate. The helper navigates
     * asynchronously, after an access check.
     */
    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        if (pageUri == null) {
            Ln.e("pageUri is null.");
        } else {
            Ln.d("pageUrl: " + pageUri.getPageUrl());
            String pageName = pageUri.getPageName();
            // An empty page name dispatches nothing and only logs the page URL.
            if (!TextUtils.isEmpty(pageName)) {
                // The generic "eexam" page is resolved through its page sequence. For example, seq
                // "exam_ranking" dispatches exam_ranking, and an empty seq falls back to
                // exam_preparation.
                if (pageName.equals("eexam")) {
                    pageName = pageUri.getPageSeq();
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = "exam_preparation";
                    }
                }
                MeasurePlatformHelper.getInstance().goPage(context, pageUri, pageName);
            }
        }
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
