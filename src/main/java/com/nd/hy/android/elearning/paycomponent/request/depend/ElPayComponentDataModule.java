package com.nd.hy.android.elearning.paycomponent.request.depend;

import android.content.Context;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.paycomponent.request.*;
import com.nd.hy.android.elearning.paycomponent.request.common.RetrofitErrorHandler;
import com.nd.hy.android.elearning.paycomponent.request.config.ElPayCompoentUrlPlatform;
import com.nd.hy.android.elearning.paycomponent.request.mock.MockClientApi;
import com.nd.hy.android.elearning.paycomponent.utils.AppFactoryConfWrapper;
import com.nd.hy.android.frame.ElearningConfigs;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.JacksonConverter;

/**
 * Builds the payment component's apis: each on the host its configuration names, else on the
 * platform's address.
 */
@Module
public class ElPayComponentDataModule {

    private static ElPayCompoentUrlPlatform PLATFORM = ElPayCompoentUrlPlatform.RELEASE;

    private final Context mContext;
    private final Client mClient;

    public ElPayComponentDataModule(Context context, Client client) {
        mContext = context.getApplicationContext();
        mClient = client;
    }

    /**
     * Changes only the apis not provided yet; those made keep their address.
     */
    public static void setPLATFORM(ElPayCompoentUrlPlatform platform) {
        PLATFORM = platform;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"");
            }
        };
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        if (PLATFORM.isMock()) {
            return new MockClientApi(context);
        }
        return buildApi(ClientApi.class, orPlatform(configuredHost(0), PLATFORM.getBaseUrl()), requestInterceptor, client);
    }

    @Provides
    @Singleton
    public GatewayClientApi provideGatewayClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        return buildApi(GatewayClientApi.class, orPlatform(configuredHost(1), PLATFORM.getBaseGatewayUrl()), requestInterceptor, client);
    }

    @Provides
    @Singleton
    public ESalesServiceClientApi provideESalesServiceClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        return buildApi(ESalesServiceClientApi.class, orPlatform(configuredHost(2), PLATFORM.getBaseESalesServiceUrl()), requestInterceptor, client);
    }

    @Provides
    @Singleton
    public ESalesGatewayClientApi provideESalesGatewayClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        return buildApi(ESalesGatewayClientApi.class, orPlatform(configuredHost(3), PLATFORM.getBaseESalesGatewayUrl()), requestInterceptor, client);
    }

    @Provides
    @Singleton
    public ECartGatewayClientApi provideECartGatewayClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        return buildApi(ECartGatewayClientApi.class, orPlatform(configuredHost(4), PLATFORM.getBaseECartGatewayUrl()), requestInterceptor, client);
    }

    @Provides
    @Singleton
    public ECartServiceClientApi provideECartServiceClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        return buildApi(ECartServiceClientApi.class, orPlatform(configuredHost(5), PLATFORM.getBaseECartServiceUrl()), requestInterceptor, client);
    }

    @Provides
    @Singleton
    public EGoodsGatewayClientApi provideEGoodsGatewayClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        return buildApi(EGoodsGatewayClientApi.class, orPlatform(configuredHost(6), PLATFORM.getBaseEGoodsGatewayUrl()), requestInterceptor, client);
    }

    @Provides
    @Singleton
    public EVipGatewayClientApi provideEVipGatewayClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        return buildApi(EVipGatewayClientApi.class, orPlatform(configuredHost(7), PLATFORM.getBaseVipGatewayUrl()), requestInterceptor, client);
    }

    /** The host the configuration names for the api (in the order of the providers above). */
    private static String configuredHost(int api) {
        try {
            AppFactoryConfWrapper conf = AppFactoryConfWrapper.get();
            switch (api) {
                case 0:
                    return conf.getHostServiceByEframe();
                case 1:
                    return conf.getHostGatewayByEframe();
                case 2:
                    return conf.getHostESalesServiceByEframe();
                case 3:
                    return conf.getHostESalesGatewayByEframe();
                case 4:
                    return conf.getHostECartGatewayByEFrame();
                case 5:
                    return conf.getHostECartServiceByEFrame();
                case 6:
                    return conf.getHostEGoodsGatewayByEFrame();
                default:
                    return conf.getHostEVipGatewayByEFrame();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String orPlatform(String host, String platformUrl) {
        return host == null || host.isEmpty() ? platformUrl : host;
    }

    private static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor, Client client) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler())
                .build()
                .create(api);
    }
}
