/*
 * Routes component page requests to a fixed table of page handlers keyed by lowercased page name.
 * The single shared instance builds this table once in its constructor, registering ten handlers.
 * goPage, getPage and goPageForResult each lowercase the requested page name, look up the handler
 * and delegate to it. An unknown name is handled differently by each: goPage logs it as an error,
 * getPage returns null, and goPageForResult ignores it. The table is written only during
 * construction, so later calls only read it.
 */
package com.nd.sdp.live.core.base.model.comppage;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyApproval;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyAuditDetail;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyDetail1;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyDetail2;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyRefuse;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_GoLivePage;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_GoReplayPage;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_LiveList;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_LivePlay;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_TestTab;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开视频直播入口管理
 *
 */
public final class CompPageFactory {
    /**
     * volatile so that a thread which sees a non-null value in the unlocked check also sees the
     * fully built handler table.
     */
    private static volatile CompPageFactory sInstance = null;
    /**
     * Keyed by lowercased page name, e.g. "live_detail" for the live page handler; filled only by
     * initCompPage.
     */
    private Map<String, ICompPage> mCompPages = new HashMap<>();

    private CompPageFactory() {
        initCompPage();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CompPageFactory getInstance() {
        if (sInstance == null) {
            synchronized (CompPageFactory.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (sInstance == null) {
                    sInstance = new CompPageFactory();
                }
            }
        }
        return sInstance;
    }

    // 初始化各页面入口
    private void initCompPage() {
        addCompPage(new CompPage_ApplyApproval());
        addCompPage(new CompPage_ApplyAuditDetail());
        addCompPage(new CompPage_ApplyDetail1());
        addCompPage(new CompPage_ApplyDetail2());
        addCompPage(new CompPage_ApplyRefuse());
        addCompPage(new CompPage_GoLivePage());
        addCompPage(new CompPage_GoReplayPage());
        addCompPage(new CompPage_LiveList());
        addCompPage(new CompPage_LivePlay());
        addCompPage(new CompPage_TestTab());
    }

    private void addCompPage(ICompPage page) {
        // Skips null handlers and names already registered, so with the all-lowercase names used
        // here the first handler registered for a name is the one kept.
        if (page != null && !mCompPages.containsKey(page.getPageName())) {
            mCompPages.put(page.getPageName().toLowerCase(), page);
        }
    }

    /**
     * 跳转到直播
     *
     * @param pageUri 页面寻址
     */
    public void goPage(Context activity, PageUri pageUri) {
        // pageUri and its page name must be non-null, since the name is read before any check;
        // both sides are lowercased, so "Live_Detail" still finds the live page handler.
        ICompPage iCompPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (iCompPage != null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "PageUrl : " + pageUri.getPageUrl());
            iCompPage.goPage(activity, pageUri);
        } else {
            AppDebugUtils.loges(getClass().getSimpleName(), "goPage is not valid uri:" + pageUri.getPageUrl());
        }
    }

    /**
     * 获取页面
     *
     * @param pageUri 页面寻址
     */
    public PageWrapper getPage(Context activity, PageUri pageUri) {
        ICompPage iCompPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (iCompPage != null) {
            return iCompPage.getPage(activity, pageUri);
        } else {
            // An unknown page name returns null instead of throwing, so callers must check the
            // result.
            return null;
        }
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        // An unknown page name does nothing here, and the listener is never called by this method.
        ICompPage iCompPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (iCompPage != null) {
            iCompPage.goPageForResult(pageUri, iCallBackListener);
        }
    }
}
