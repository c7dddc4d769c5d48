package com.nd.hy.android.frame.data.manager;

import com.nd.hy.android.frame.ElearningConfigsBak;
import com.nd.hy.android.frame.data.api.AdminClient;
import com.nd.hy.android.frame.data.api.AdminProtocol;
import com.nd.hy.android.frame.data.api.BizClient;
import com.nd.hy.android.frame.data.api.BizProtocol;
import com.nd.hy.android.frame.data.api.BizRecommendClient;
import com.nd.hy.android.frame.data.api.BizRecommendProtocol;

import retrofit.RestAdapter;

public class BaseManager {

    /**
     * These URLs must be set before the matching getter is first called, because the adapter is
     * built once and cached.
     */
    private static String sRecommendUrl;
    private static String sAdminUrl;
    public static final int DEFAULT_PAGE = 0;
    public static final int DEFAULT_SIZE = 20;
    public static final int DEFAULT_STATUS = 1;

    private static BizProtocol sApi;
    private static BizRecommendProtocol sRecommendApi;
    private static AdminProtocol sAdminApi;


    /**
     * Lazy initialisation is not synchronized, so concurrent first calls may each build an
     * adapter; the last one assigned is kept.
     */
    public static BizProtocol getBizApi() {
        if (sApi == null) {
            // The base URL is read only when the adapter is first created; later changes to the
            // platform do not affect the cached API.
            RestAdapter adapter = BizClient.getBuilder().setEndpoint(ElearningConfigsBak.PLATFORM.getBaseUrl()).build();
            sApi = adapter.create(BizProtocol.class);
        }
        return sApi;
    }

    public static BizRecommendProtocol getRecommendApi() {
        if (sRecommendApi == null) {
            RestAdapter adapter = BizRecommendClient.getBuilder().setEndpoint(sRecommendUrl).build();
            sRecommendApi = adapter.create(BizRecommendProtocol.class);
        }
        return sRecommendApi;
    }

    public static AdminProtocol getAdminApi() {
        if (sAdminApi == null) {
            RestAdapter adapter = AdminClient.getBuilder().setEndpoint(sAdminUrl).build();
            sAdminApi = adapter.create(AdminProtocol.class);
        }
        return sAdminApi;
    }

    /**
     * Setting a new URL after getRecommendApi has run has no effect on the cached instance.
     */
    public static void setRecommendUrl(String url) {
        sRecommendUrl = url;
    }

    /**
     * Setting a new URL after getAdminApi has run has no effect on the cached instance.
     */
    public static void setAdminUrl(String url) {
        sAdminUrl = url;
    }
}
