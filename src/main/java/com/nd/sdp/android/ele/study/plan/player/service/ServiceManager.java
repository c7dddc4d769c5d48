/*
 * Lazily creates and caches one Retrofit client per service, each pointed at its base URL from
 * EleSppUrl. Every getter first calls checkHasInit so the URLs are loaded before they are read. It
 * then builds the client through buildApi, which wires in the JSON converter, the auth headers,
 * UcClient and the shared error mapping.
 */
package com.nd.sdp.android.ele.study.plan.player.service;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.ele.study.plan.player.service.api.ActivityApi;
import com.nd.sdp.android.ele.study.plan.player.service.api.LearningActivityApi;
import com.nd.sdp.android.ele.study.plan.player.service.api.ProgressApi;
import com.nd.sdp.android.ele.study.plan.player.service.api.ResourceApi;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class ServiceManager {

    private ServiceManager() {
    }

    /**
     * Static caches that stay null until the matching getter first runs; after that, the same
     * instance is returned.
     */
    private static ActivityApi activityApi;
    private static ProgressApi progressApi;
    private static ResourceApi resourceApi;
    private static LearningActivityApi learningActivityApi;

    public static ActivityApi getActivityApi(){
        if (activityApi == null) {
            EleSppUrl.INSTANCE.checkHasInit();
            // The URL is read only here, so changing EleSppUrl later does not affect a client that
            // is already cached.
            activityApi = buildApi(EleSppUrl.INSTANCE.getActivityUrl(), ActivityApi.class);
        }

        return activityApi;
    }

    public static LearningActivityApi getLearningActivityApi(){
        if (learningActivityApi == null) {
            EleSppUrl.INSTANCE.checkHasInit();
            learningActivityApi = buildApi(EleSppUrl.INSTANCE.getLearningActivityUrl(), LearningActivityApi.class);
        }

        return learningActivityApi;
    }

    public static ProgressApi getProgressApi(){
        if (progressApi == null) {
            EleSppUrl.INSTANCE.checkHasInit();
            progressApi = buildApi(EleSppUrl.INSTANCE.getProgressUrl(), ProgressApi.class);
        }

        return progressApi;
    }

    public static ResourceApi getResourceApi(){
        if (resourceApi == null) {
            EleSppUrl.INSTANCE.checkHasInit();
            resourceApi = buildApi(EleSppUrl.INSTANCE.getResourceUrl(), ResourceApi.class);
        }

        return resourceApi;
    }

    /**
     * Runs on every request, so the app key is read fresh each time. Static initialization sets
     * this field before any getter can run.
     */
    private static final RequestInterceptor mRequestInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            // The header value has the form GAEA id="key", with the quotes escaped into the
            // string.
            String headXGaeaAuthorization = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
            request.addHeader("X-Gaea-Authorization", headXGaeaAuthorization);
            request.addHeader("Content-Type", "application/json");
        }
    };

    /**
     * Each call makes a new converter, HTTP client and error handler. The returned proxy turns
     * interface method calls into requests against url.
     */
    private static <T> T buildApi(String url, Class<T> clazz) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setRequestInterceptor(mRequestInterceptor)
                .setClient(new UcClient())
                .setErrorHandler(new ErrorHandler())
                .build();
        return restAdapter.create(clazz);
    }
}
