/*
 * Supplies the component's singleton dependencies: the application context, the HTTP client given
 * at construction, an interceptor that adds an authorization header, and a ClientApi chosen by the
 * static PLATFORM. Set PLATFORM before the component first resolves ClientApi, because that result
 * is cached for the component's life.
 */
package com.nd.hy.elearnig.certificate.sdk.request.depend;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApiGenerator;
import com.nd.hy.elearnig.certificate.sdk.request.config.EleCertificateUrlPlatform;
import com.nd.hy.elearnig.certificate.sdk.request.mock.MockClientApi;
import com.nd.hy.elearnig.certificate.sdk.utils.AppFactoryConfWrapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@Module
public class EleCertificateDataModule {

    private Context mContext;
    private Client mClient;


    /**
     * Defaults to MOCK, so without setPLATFORM every component gets the local MockClientApi.
     */
    public static EleCertificateUrlPlatform PLATFORM = EleCertificateUrlPlatform.MOCK;

    public EleCertificateDataModule(Context context, Client client) {
        // Only the application context is kept, so the module does not keep a short-lived context
        // such as an Activity alive.
        mContext = context.getApplicationContext();
        mClient = client;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor interceptor, Client client) {
        ClientApi api;
        if (!PLATFORM.isMock()) {
            String baseUrl = AppFactoryConfWrapper.get().getHostByEframe();
            // The host from app configuration wins. Only a null or empty host falls back to the
            // enum's URL.
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = PLATFORM.getBaseUrl();
            }
            api = ClientApiGenerator.buildApi(ClientApi.class, baseUrl, interceptor, client);
        } else {
            api = new MockClientApi(context);
        }
        return api;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The app key is read on every request, not once at setup, so a key that changes
                // later still reaches later requests.
                String gaeaAuthorization = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
                request.addHeader("X-Gaea-Authorization", gaeaAuthorization);
            }
        };
    }

    public static void setPLATFORM(EleCertificateUrlPlatform platform) {
        PLATFORM = platform;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }
}
