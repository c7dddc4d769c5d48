/*
 * Lazily created singleton that routes page URIs to ICompPage handlers by page name. The
 * constructor registers seven handlers once, in a map keyed by lowercased page name. goPage,
 * getPage and goPageForResult lowercase the URI's page name and delegate to the matching handler.
 * For an unknown name, goPage logs an error, getPage returns null and goPageForResult does
 * nothing.
 */
package com.nd.sdp.livepush.core.base.model.comppage;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.model.comppage.impl.CompPage_ApplyApproval;
import com.nd.sdp.livepush.core.base.model.comppage.impl.CompPage_ApplyAuditDetail;
import com.nd.sdp.livepush.core.base.model.comppage.impl.CompPage_ApplyDetail1;
import com.nd.sdp.livepush.core.base.model.comppage.impl.CompPage_ApplyDetail2;
import com.nd.sdp.livepush.core.base.model.comppage.impl.CompPage_ApplyRefuse;
import com.nd.sdp.livepush.core.base.model.comppage.impl.CompPage_LiveEdit;
import com.nd.sdp.livepush.core.base.model.comppage.impl.CompPage_Test;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

public final class CompPageFactory {
    private static volatile CompPageFactory sInstance = null;

    /**
     * Keys are lowercased page names; the map is written only during construction and read
     * afterwards.
     */
    private Map<String, ICompPage> mCompPages = new HashMap<String, ICompPage>();

    private CompPageFactory() {
        initCompPage();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking; sInstance is volatile, so a fully built factory is published.
     */
    public static CompPageFactory getInstance() {
        if (sInstance == null) {
            synchronized (CompPageFactory.class) {
                if (sInstance == null) {
                    sInstance = new CompPageFactory();
                }
            }
        }

        return sInstance;
    }

    private void initCompPage() {
        addCompPage(new CompPage_Test());
        addCompPage(new CompPage_LiveEdit());
        addCompPage(new CompPage_ApplyApproval());
        addCompPage(new CompPage_ApplyAuditDetail());
        addCompPage(new CompPage_ApplyDetail1());
        addCompPage(new CompPage_ApplyDetail2());
        addCompPage(new CompPage_ApplyRefuse());
    }

    /**
     * Null pages are skipped. The key is lowercased, so a URI naming "LiveEdit" or "liveedit"
     * reaches the same handler.
     */
    private void addCompPage(ICompPage page) {
        if (page != null && !mCompPages.containsKey(page.getPageName())) {
            mCompPages.put(page.getPageName().toLowerCase(), page);
        }
    }

    public void goPage(Context context, PageUri pageUri) {
        // Guards against a null URI or page name, which would otherwise fail at toLowerCase below;
        // both cases return silently.
        if (pageUri == null || pageUri.getPageName() == null) {
            return;
        }

        ICompPage page = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (page != null) {
            ApkLogger.get().logd(getClass().getSimpleName(),"PageUrl : " +
                                 pageUri.getPageUrl());
            page.goPage(context, pageUri);
        } else {
            ApkLogger.get().loges(getClass().getSimpleName(),
                        "goPage is not valid uri:" + pageUri.getPageUrl());
        }
    }

    /**
     * Unlike goPage, this has no null guard, so pageUri and its page name must be non-null.
     * Returns the handler's wrapper, or null for an unregistered name.
     */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ICompPage page = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (page != null) {
            return page.getPage(context, pageUri);
        } else {
            return null;
        }
    }

    /**
     * For an unregistered name the listener is never called.
     */
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        ICompPage page = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (page != null) {
            page.goPageForResult(pageUri, listener);
        }
    }
}
