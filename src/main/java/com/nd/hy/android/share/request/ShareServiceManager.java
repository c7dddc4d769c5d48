package com.nd.hy.android.share.request;

import android.content.Context;

import com.nd.hy.android.share.request.depend.EleShareDataModule;

import retrofit.client.Client;

/**
 * Holds the share service's REST interface, made from {@link EleShareDataModule}.
 */
public enum ShareServiceManager {
    INSTANCE;

    private ClientApi mClientApi;

    public void init(Context context, Client client) {
        EleShareDataModule module = new EleShareDataModule(context, client);
        mClientApi = module.provideClientApi(module.provideGlobalContext(), module.provideRequestInterceptor(),
                module.provideOkHttpClient());
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }
}
