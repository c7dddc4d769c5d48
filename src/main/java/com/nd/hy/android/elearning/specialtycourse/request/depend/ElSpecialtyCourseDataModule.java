/*
 * Supplies the objects the component wires together: the application context, the HTTP client
 * passed in at construction, a request interceptor that adds an authorization header, and the two
 * API interfaces. Each API provider returns a mock implementation when the static PLATFORM reports
 * mock mode. Otherwise it asks the app configuration for a host, falls back to the platform's
 * address when that host is null, empty or unreadable, and builds the API against it. PLATFORM
 * defaults to MOCK, so setPLATFORM has to run before the component first resolves an API.
 */
package com.nd.hy.android.elearning.specialtycourse.request.depend;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.specialtycourse.ElSpecialtyCourseComponent;
import com.nd.hy.android.elearning.specialtycourse.ElSpecialtyCourseInitHelper;
import com.nd.hy.android.elearning.specialtycourse.request.ClientApi;
import com.nd.hy.android.elearning.specialtycourse.request.ClientApiGenerator;
import com.nd.hy.android.elearning.specialtycourse.request.ElearningGateWayApi;
import com.nd.hy.android.elearning.specialtycourse.request.config.ElSpecialtyCourseUrlPlatform;
import com.nd.hy.android.elearning.specialtycourse.request.mock.MockClientApi;
import com.nd.hy.android.elearning.specialtycourse.request.mock.MockPlanApi;
import com.nd.hy.android.elearning.specialtycourse.utils.AppFactoryConfWrapper;
import com.nd.hy.android.frame.ElearningConfigs;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * Data 层的依赖注入管理类
 */
@dagger.Module
public class ElSpecialtyCourseDataModule {

    /**
     * Static, so every module instance shares it; it is read inside the two API provider methods.
     */
    public static ElSpecialtyCourseUrlPlatform PLATFORM = ElSpecialtyCourseUrlPlatform.MOCK;

    private Client mClient;

    private Context mContext;

    public ElSpecialtyCourseDataModule(Context context, Client client) {
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold on to an activity passed in.
        mContext = context.getApplicationContext();
        mClient = client;
    }

    @Provides @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides @Singleton
    public ClientApi provideClientApi(Context mContext, RequestInterceptor mRequestInterceptor, Client mClient) {
        // Registers the shared static component with the init helper whenever one exists, before
        // any API is built.
        if (ElSpecialtyCourseComponent.sComponent != null) {
            ElSpecialtyCourseInitHelper.register(ElSpecialtyCourseComponent.sComponent);
        }
        String host = "";
        ClientApi api = null;
        if (!PLATFORM.isMock()) {
            // 获取 url
            try{
                // Any exception while reading the configured host is logged at debug level and
                // treated as having no host.
                host = AppFactoryConfWrapper.get().getHostByEframe();
            } catch (Exception e) {
                Ln.d(e.getMessage());
            }

            // A null or empty host falls back to the platform address; for RELEASE, for example,
            // that is the production course-gateway address.
            if (TextUtils.isEmpty(host)) {
                host = PLATFORM.getBaseUrl();
            }
            api = ClientApiGenerator.buildApi(ClientApi.class, host, mRequestInterceptor, mClient);
        } else {
            // Mock mode skips the host lookup and builds a MockClientApi from the context, leaving
            // the interceptor and client unused.
            api = new MockClientApi(mContext);
        }
        return api;
    }

    @Provides @Singleton
    public ElearningGateWayApi provideElearningGateWayApi(Context mContext, RequestInterceptor mRequestInterceptor,
                                                          Client mClient) {
        if (ElSpecialtyCourseComponent.sComponent != null) {
            ElSpecialtyCourseInitHelper.register(ElSpecialtyCourseComponent.sComponent);
        }
        String host = "";
        ElearningGateWayApi api = null;
        if (!PLATFORM.isMock()) {
            try{
                // Same failure handling as the ClientApi host lookup: an exception leaves host
                // empty.
                host = AppFactoryConfWrapper.get().getElearningGateWayHost();
            } catch (Exception e) {
                Ln.d(e.getMessage());
            }
            // 获取 url
            if (TextUtils.isEmpty(host)) {
                // The fallback is the platform's learning-gateway address, which ends in the v1/
                // segment.
                host = PLATFORM.getEleanGateWayUrl();
            }
            api = ClientApiGenerator.buildApi(ElearningGateWayApi.class, host, mRequestInterceptor, mClient);
        } else {
            api = new MockPlanApi(mContext);
        }
        return api;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        // The app key is read again on every request rather than captured once; for an app key abc
        // the header value becomes GAEA id="abc".
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                String appKey = ElearningConfigs.getSyncAppKey();
                String gaeaAuthorization = "GAEA id=\"" + appKey + "\"";
                request.addHeader("X-Gaea-Authorization", gaeaAuthorization);
            }
        };
    }

    /**
     * Affects only APIs that a component has not yet provided, because the component caches each
     * API after it first builds it.
     */
    public static void setPLATFORM(ElSpecialtyCourseUrlPlatform PLATFORM) {
        ElSpecialtyCourseDataModule.PLATFORM = PLATFORM;
    }

    @Provides @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }
}
