/*
 * Enum singleton handing out one shared NewsService, created lazily as a SearchApiImpl on the
 * first request.
 */
package com.nd.social.newssdk;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.newssdk.service.NewsService;
import com.nd.social.newssdk.service.impl.SearchApiImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public enum NewsServiceFactory {
    INSTANCE;

    private final AtomicBoolean mNewsFlag = new AtomicBoolean();
    private NewsService mNewsService;

    NewsServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NewsService getNewsService() {
        if (mNewsService == null) {
            // The AtomicBoolean serves only as the lock object; its value is never read or set.
            // The second null check inside the lock keeps two racing callers from each creating an
            // instance.
            synchronized (mNewsFlag) {
                if (mNewsService == null) {
                    mNewsService = new SearchApiImpl();
                }
            }
        }
        return mNewsService;
    }
}
