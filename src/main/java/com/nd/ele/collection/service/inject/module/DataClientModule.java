/*
 * Supplies, as a Dagger module, the singleton Retrofit 1.x pieces the collection service needs and
 * wires them into two REST interface proxies, ClientApi and CollectionClientApi. Both proxies are
 * built the same way and share one HTTP client, logger, JSON converter, request interceptor and
 * error handler. Because every provider is @Singleton, each object is created once per component
 * and then reused by all requests.
 */
package com.nd.ele.collection.service.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.collection.config.EleCollectionConfig;
import com.nd.ele.collection.service.common.BasicErrorHandler;
import com.nd.ele.android.barrier.data.common.JsonConverter;
import com.nd.ele.collection.service.config.CollectionDataConfig;
import com.nd.ele.collection.service.exception.BizException;
import com.nd.ele.collection.service.protocol.ClientApi;
import com.nd.ele.collection.service.protocol.CollectionClientApi;
import com.nd.ele.collection.service.protocol.IClientConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * Network Client module
 */
@dagger.Module
public class DataClientModule {

    private static final String TAG = "DataClientModule";

    @Provides
    @Singleton
    public ClientApi provideClientApi(IClientConfig config, RestAdapter.Log log, Converter converter,
                                      RequestInterceptor interceptor, ErrorHandler errorHandler,
                                      Client client) {
        // The endpoint is read from CollectionDataConfig once, when this singleton is first
        // provided, so a base URL set after that is not seen by this adapter.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(CollectionDataConfig.getInstance().getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        // create() returns a runtime proxy that turns each annotated ClientApi method into an HTTP
        // call through the adapter configured above.
        return adapter.create(ClientApi.class);
    }


    @Provides
    @Singleton
    public CollectionClientApi provideCollectionClientApi(IClientConfig config, RestAdapter.Log log, Converter converter,
                                                          RequestInterceptor interceptor, ErrorHandler errorHandler,
                                                          Client client) {
        // Same settings as the ClientApi adapter, so both interfaces send the same authorization
        // header and handle errors the same way.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(CollectionDataConfig.getInstance().getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        return adapter.create(CollectionClientApi.class);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        // Provided once and injected into both adapters, so they share one HTTP client instance.
        return new UcClient();
    }


    @Provides
    @Singleton
    public IClientConfig provideConfig() {
        return new IClientConfig() {
            @Override
            public String getBaseUrl() {
                // Looked up on every call, unlike the adapters' endpoint, and taken from
                // EleCollectionConfig's host URL rather than CollectionDataConfig.
                return EleCollectionConfig.getInstance().getHostUrl();
            }
        };
    }


    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Runs before each request of both adapters. An empty or null sync app key throws
                // BizException with a localized message, so the request fails before the header is
                // added.
                String appKey = ElearningConfigs.getSyncAppKey();
                if (TextUtils.isEmpty(appKey)) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_my_collect_data_error));
                }
                // The key itself is never written to the log.
                Log.d(TAG, "appkey:<hidden>");
                // For app key abc the header value is GAEA id="abc", with the key wrapped in
                // escaped quotes.
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
            }
        };
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // Receives the BASIC-level output of both adapters: request lines and response
                // statuses, without headers or bodies.
                Log.d("data log", message);
            }
        };
    }


    @Provides
    @Singleton
    public Converter provideConverter() {
        // Request and response bodies are converted as JSON with the shared mapper from
        // ObjectMapperUtils.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        // Installed on both adapters, so failed calls from either interface go through this one
        // handler.
        return new BasicErrorHandler();
    }

}
