/*
 * Routes the live list component page. It reports its page name and builds a wrapper that names
 * the list activity. On goPage it starts that activity, setting a page-level flag when the page
 * URI carries a "pagelevel" parameter. The result-returning and executeGoPage hooks do nothing
 * here.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 *
 * @description   直播列表组件化路由
 */
public final  class CompPage_LiveList extends CompPage_Base{
    private final String PAGE_LEVEL = "pagelevel";
    private final String PAGE_CHAT_LIST = "live_list";
    private final String PAGE_CHAT_ID = "cmp://com.nd.sdp.component.videolive/live_list";

    public CompPage_LiveList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_CHAT_LIST;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        boolean pageLevel = false;
        // Only the key's presence matters and its value is ignored; a null URI or null parameter
        // map leaves the flag false.
        if (pageUri != null && pageUri.getParam() != null && pageUri.getParam().containsKey(PAGE_LEVEL)) {
            pageLevel = true;
        }
        SmartLiveListActivity.start(context, pageLevel);

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(SmartLiveListActivity.class.getName());
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void executeGoPage(Context context, PageUri pageUri) {

    }
}
