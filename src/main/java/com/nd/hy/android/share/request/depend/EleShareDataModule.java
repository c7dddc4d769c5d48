/*
 * Dagger module that supplies the share request stack as singletons: the application context, the
 * HTTP client passed in at construction, an interceptor that adds an authorization header, and the
 * ClientApi built from all of them. The base URL and platform are static, shared across instances,
 * so setPlatformUrl has to run before the ClientApi singleton is first built, because
 * provideClientApi reads the URL only once.
 */
package com.nd.hy.android.share.request.depend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.request.ClientApi;
import com.nd.hy.android.share.request.ClientApiGenerator;
import com.nd.hy.android.share.request.config.EleUrlSharePlatform;
import com.nd.hy.android.share.request.exception.BizException;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * 轻应用数据模块
 */
@dagger.Module
public class EleShareDataModule {

    private final static String TAG = EleShareDataModule.class.getSimpleName();
    /**
     * Defaults to MOCK; other code reads this value to pick its sample data.
     */
    static EleUrlSharePlatform PLATFORM = EleUrlSharePlatform.MOCK;
    /**
     * Empty until setPlatformUrl is called; the API is built with whatever value is here at that
     * moment.
     */
    private static String mPlatformUrl = "";
    private Context mContext;
    private Client mClient;

    public EleShareDataModule(Context context, Client client) {
        // Keeps the application context rather than the given one, so the module does not hold on
        // to an Activity.
        this.mContext = context.getApplicationContext();
        this.mClient = client;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor requestInterceptor, Client okHttpClient) {
        return ClientApiGenerator.buildApi(ClientApi.class, mPlatformUrl, requestInterceptor, okHttpClient);
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {

        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {

                // The key is read on every request, so a key set later applies without rebuilding
                // the API.
                String appKey = ElearningConfigs.getSyncAppKey();

                if (TextUtils.isEmpty(appKey)) {
                    // Throwing here stops the request before any header is added.
                    throw new BizException(AppContextUtil.getString(R.string.ele_share_operation_fail));
                }

                Log.d(TAG, "appkey set");

                // For key abc the header value becomes GAEA id="abc", with the quotes escaped into
                // the string.
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");

            }
        };
    }

    public static EleUrlSharePlatform getPLATFORM() {
        return PLATFORM;
    }

    public static void setPLATFORM(EleUrlSharePlatform PLATFORM) {
        EleShareDataModule.PLATFORM = PLATFORM;
    }

    public static String getPlatformUrl() {
        return mPlatformUrl;
    }

    public static void setPlatformUrl(String platformUrl) {
        EleShareDataModule.mPlatformUrl = platformUrl;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }
}
