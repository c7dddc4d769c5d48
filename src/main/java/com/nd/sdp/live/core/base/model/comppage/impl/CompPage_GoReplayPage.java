/*
 * Starts replay in SmartLivePlayActivity for the recording id in the "rid" parameter. Before that,
 * the base class checks the "close_watch_replay" permission code. getPage names the same activity
 * class as the live page handler, so both live and replay resolve to one screen.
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
 * 打开回播
 *
 */
public final class CompPage_GoReplayPage extends CompPage_Base {
    private final String PAGE_PARM_RID = "rid";
    // 页面名称
    private final String PAGE_INDEX = "replay_detail";
    // 页面ID
    private final String PAGE_CHAT_ID = "cmp://com.nd.sdp.component.videolive/replay_detail";

    public CompPage_GoReplayPage() {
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
        // The class name is given as a literal, matching the live handler's PAGE_CLASS_NAME.
        return new PageWrapper("com.nd.sdp.live.impl.play.SmartLivePlayActivity");
    }

    @Override
    public void goPageForResult(final PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    public String getRbacCode() {
        return "close_watch_replay";
    }

    @Override
    protected void executeGoPage(Context activity, PageUri pageUri) {
        // Unlike the live page handler, nothing is started when the uri, its parameter map or the
        // "rid" key is missing.
        if (pageUri != null && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_PARM_RID)) {
            // An unparsable rid, e.g. "abc", is logged and replay is still started with -1.
            int rid = -1;
            try {
                rid = Integer.parseInt(pageUri.getParam().get(PAGE_PARM_RID));
            } catch (NumberFormatException e) {
                AppDebugUtils.loges(getClass().getSimpleName(), e);
            }

            SmartLivePlayActivity.startLiveReplay(activity, rid);
        }
    }
}
