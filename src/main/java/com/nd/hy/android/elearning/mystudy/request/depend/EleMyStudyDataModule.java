/*
 * Dagger module that supplies the HTTP client, a request interceptor and five Retrofit API
 * interfaces, each as a singleton. Each API provider first registers the static component with
 * EleMyStudyAppHelper when one exists. Then, unless the selected platform is mock, it takes its
 * host from the app configuration and falls back to the platform's built-in URL when that host is
 * empty. PLATFORM is read when each provider runs, so setPLATFORM must be called before the first
 * injection to take effect. With MOCK, every API is a MockClientApi.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.EleMyStudyAppHelper;
import com.nd.hy.android.elearning.mystudy.EleMyStudyComponent;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.ClientApiGenerator;
import com.nd.hy.android.elearning.mystudy.request.CollectClientApi;
import com.nd.hy.android.elearning.mystudy.request.EnrollClientApi;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;
import com.nd.hy.android.elearning.mystudy.request.TaskClientApi;
import com.nd.hy.android.elearning.mystudy.request.config.EleMyStudyUrlPlatform;
import com.nd.hy.android.elearning.mystudy.request.mock.MockClientApi;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.StringUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@dagger.Module
public class EleMyStudyDataModule {
    private Context mContext;
    private Client mClient;
    public EleMyStudyDataModule(final Context context, final Client client) {
        // Keeps the application context rather than the one passed in, so the singleton context
        // does not keep an activity alive. A null context fails here with NullPointerException.
        this.mContext = context.getApplicationContext();
        this.mClient = client;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Defaults to MOCK. The value is read afresh by each provider, but singletons already built
     * keep the host they were made with.
     */
    public static EleMyStudyUrlPlatform PLATFORM = EleMyStudyUrlPlatform.MOCK;

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        if (EleMyStudyComponent.sComponent != null) {
            EleMyStudyAppHelper.register(EleMyStudyComponent.sComponent);
        }
        // For example, with PLATFORM set to TEST and no configured host, ClientApi is built
        // against the TEST gateway URL. With MOCK this branch is skipped entirely.
        if (!PLATFORM.isMock()) {
            String hostUrl = AppFactoryConfWrapper.get().getHostByEframe();
            if(StringUtils.isEmpty(hostUrl)){
                hostUrl = PLATFORM.getBaseUrl();
            }
            return ClientApiGenerator.buildApi(ClientApi.class, hostUrl, requestInterceptor,client);
        }
        // MockClientApi is returned by all five providers, so it stands in for every API type in
        // mock mode.
        return new MockClientApi(context);
    }

    @Provides
    @Singleton
    public ServiceClientApi provideServiceClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        if (EleMyStudyComponent.sComponent != null) {
            EleMyStudyAppHelper.register(EleMyStudyComponent.sComponent);
        }
        if (!PLATFORM.isMock()) {
            String hostUrl = AppFactoryConfWrapper.get().getServiceHostByEFrame();
            if(StringUtils.isEmpty(hostUrl)){
                hostUrl = PLATFORM.getBaseServiceUrl();
            }
            return ClientApiGenerator.buildApi(ServiceClientApi.class, hostUrl, requestInterceptor,client);
        }
        return new MockClientApi(context);
    }

    @Provides
    @Singleton
    public EnrollClientApi provideEnrollClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        if (EleMyStudyComponent.sComponent != null) {
            EleMyStudyAppHelper.register(EleMyStudyComponent.sComponent);
        }
        if (!PLATFORM.isMock()) {
            String hostUrl = AppFactoryConfWrapper.get().getEnrollHostByEFrame();
            if(StringUtils.isEmpty(hostUrl)){
                hostUrl = PLATFORM.getBaseEnrollUrl();
            }
            return ClientApiGenerator.buildApi(EnrollClientApi.class, hostUrl, requestInterceptor,client);
        }
        return new MockClientApi(context);
    }

    @Provides
    @Singleton
    public TaskClientApi provideTaskClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        if (EleMyStudyComponent.sComponent != null) {
            EleMyStudyAppHelper.register(EleMyStudyComponent.sComponent);
        }
        if (!PLATFORM.isMock()) {
            String hostUrl = AppFactoryConfWrapper.get().getTaskHostByEFrame();
            if(StringUtils.isEmpty(hostUrl)){
                hostUrl = PLATFORM.getBaseTaskUrl();
            }
            return ClientApiGenerator.buildApi(TaskClientApi.class, hostUrl, requestInterceptor,client);
        }
        return new MockClientApi(context);
    }

    @Provides
    @Singleton
    public CollectClientApi provideCollectClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        if (EleMyStudyComponent.sComponent != null) {
            EleMyStudyAppHelper.register(EleMyStudyComponent.sComponent);
        }
        if (!PLATFORM.isMock()) {
            String hostUrl = AppFactoryConfWrapper.get().getCollectHostByEFrame();
            if(StringUtils.isEmpty(hostUrl)){
                // The platform has no collect URL of its own, so when the configuration gives no
                // collect host, the enroll base URL is used.
                hostUrl = PLATFORM.getBaseEnrollUrl();
            }
            return ClientApiGenerator.buildApi(CollectClientApi.class, hostUrl, requestInterceptor,client);
        }
        return new MockClientApi(context);
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void intercept(RequestFacade request) {
                // Adds the same authorization header to every request. The header is built from
                // the sync app key read at request time, not at module creation.
                String gaeaAuthorization = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
                request.addHeader("X-Gaea-Authorization", gaeaAuthorization);
            }
        };
    }

    /**
     * Static, so the change applies to every module instance.
     */
    public static void setPLATFORM(EleMyStudyUrlPlatform PLATFORM) {
        EleMyStudyDataModule.PLATFORM = PLATFORM;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        // Returns the client given to the constructor, so all five APIs share that one transport.
        return mClient;
    }
}
