package com.nd.hy.ele.android.search.request.depend;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.common.RetrofitErrorHandler;
import com.nd.hy.ele.android.search.request.config.EleSearchUrlPlatform;
import com.nd.hy.ele.android.search.request.mock.MockClientApi;
import com.nd.hy.ele.android.search.util.AppFactoryConfWrapper;

import dagger.Provides;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.JacksonConverter;

/**
 * Builds the search client. The host is the component's configured host of the channel the
 * search was opened for (echannel_host, erecommend_host), else the PLATFORM's; it is read on each
 * request for a client, as the channel changes from one search page to the next.
 */
@dagger.Module
public class EleSearchDataModule {
    private final Context mContext;
    private final Client mClient;

    public static EleSearchUrlPlatform PLATFORM = EleSearchUrlPlatform.MOCK;

    public EleSearchDataModule(Context context, Client client) {
        mContext = context.getApplicationContext();
        mClient = client;
    }

    public static void setPLATFORM(EleSearchUrlPlatform platform) {
        PLATFORM = platform;
    }

    @Provides
    public ClientApi provideClientApi() {
        if (PLATFORM.isMock()) {
            return new MockClientApi(mContext);
        }
        String hostUrl = AppFactoryConfWrapper.get().getHostByEframe();
        if (TextUtils.isEmpty(hostUrl)) {
            hostUrl = PLATFORM.getBaseUrl();
        }
        return new RestAdapter.Builder()
                .setEndpoint(hostUrl)
                .setClient(mClient)
                .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler())
                .build()
                .create(ClientApi.class);
    }
}
