/*
 * Routes the live playback component page: it reports the name "live", wraps the playback activity
 * by its fully qualified class name, and starts playback when executeGoPage runs.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 *
 * @description   直播播放组件化路由
 */
public final class CompPage_LivePlay extends CompPage_Base {

    public final String PAGE_LIVE_PLAY = "live";
    private final String PAGE_LIVE_PLAY_ID = "cmp://com.nd.sdp.component.videolive/live";

    public CompPage_LivePlay() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_LIVE_PLAY;
    }

    @Override
    public PageWrapper getPage(Context context, final PageUri pageUri) {
        // The class name is written as a string literal, so renaming or moving the activity will
        // not update this wrapper.
        return  new PageWrapper("com.nd.sdp.live.impl.play.SmartLivePlayActivity");
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {}

    @Override
    protected void executeGoPage(Context context, PageUri pageUri) {
        // The pageUri is ignored here, so no route parameters reach the player and null is passed
        // instead.
        SmartLivePlayActivity.startLivePlay(context, null);
    }
}
