/*
 * Starts live playback in SmartLivePlayActivity for the broadcast id in the "bid" parameter.
 * Before that, the base class checks the "close_watch_live" permission code. getFullCmp builds the
 * component address this handler answers to, with the bid as a query parameter.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 打开直播
 *
 */
public final class CompPage_GoLivePage extends CompPage_Base {
    private static final String PAGE_CMP = CMP + "live_detail";
    private final static String PAGE_CLASS_NAME = "com.nd.sdp.live.impl.play.SmartLivePlayActivity";

    // 页面名称
    private static final String PAGE_INDEX = "live_detail";
    private static final String PAGE_PARM_BID = "bid";

    public CompPage_GoLivePage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_INDEX;
    }

    @Override
    public PageWrapper getPage(Context activity, PageUri pageUri) {
        // Names the activity by a string constant rather than by class reference; the replay
        // handler returns the same class name.
        return new PageWrapper(PAGE_CLASS_NAME);
    }

    @Override
    public void goPageForResult(final PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    public String getRbacCode() {
        return "close_watch_live";
    }

    @Override
    protected void executeGoPage(Context activity, PageUri pageUri) {
        // -1 is passed on when the parameter is absent or is not a valid int, so playback is
        // started in every case; e.g. bid "12a" is logged and becomes -1.
        int bid = -1;
        if (pageUri != null && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARM_BID)) {
            try {
                bid = Integer.parseInt(pageUri.getParam().get(PAGE_PARM_BID));
            } catch (NumberFormatException e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }

        }
        SmartLivePlayActivity.startLivePlay(activity, bid);

    }

    public static String getFullCmp(String bid) {
        return PAGE_CMP + "?" + PAGE_PARM_BID + "=" + bid;

    }
}
