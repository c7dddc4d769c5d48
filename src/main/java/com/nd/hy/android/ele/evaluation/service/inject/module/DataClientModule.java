/*
 * Dagger module that builds the Retrofit RestAdapter behind ClientApi and supplies each of its
 * collaborators as a singleton. provideClientApi receives the base-URL config, log, JSON
 * converter, request interceptor, error handler and HTTP client from the other provider methods,
 * so replacing one collaborator means changing only its provider. The interceptor adds an
 * authorization header built from the sync app key to each request. The base URL comes from
 * EleEvaluationConfig.
 */
package com.nd.hy.android.ele.evaluation.service.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.service.common.BasicErrorHandler;
import com.nd.hy.android.ele.evaluation.service.common.JsonConverter;
import com.nd.hy.android.ele.evaluation.service.exception.BizException;
import com.nd.hy.android.ele.evaluation.service.protocol.ClientApi;
import com.nd.hy.android.ele.evaluation.service.protocol.IClientConfig;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * <p>Title: DataClientModule</p>
 * <p>Description: 提供RestApi构造所需要的Log/Converter/Client/ErrorHandler/RequestInterceptor</p>
 *
 */
@dagger.Module
public class DataClientModule {

    private static final String TAG = DataClientModule.class.getSimpleName();

    public DataClientModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(IClientConfig pathConfig, RestAdapter.Log log, Converter converter,
                               RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        // Log level BASIC writes only the request line and response status through the provided Log,
        // so headers and bodies stay out of the debug log.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(pathConfig.getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();

        // Retrofit creates a proxy implementing ClientApi on top of this adapter; because the
        // provider is a singleton, the adapter and its endpoint are built only once.
        return restAdapter.create(ClientApi.class);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        // UcClient carries out the HTTP calls that the adapter makes.
        return new UcClient();
    }

    @Provides
    @Singleton
    public IClientConfig provideConfig() {
        return new IClientConfig() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getBaseUrl() {
                // The host URL is read on each call, but provideClientApi calls this only once
                // while building the singleton adapter, so the host must be set in
                // EleEvaluationConfig before ClientApi is first injected.
                return EleEvaluationConfig.getInstance().getHostUrl();
            }
        };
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
                // The interceptor runs for each request; a null or empty app key throws a
                // BizException with the localized failure text, which aborts the request instead
                // of sending it without the header.
                String token = ElearningConfigs.getSyncAppKey();
                if (TextUtils.isEmpty(token)){
                    throw new BizException(AppContextUtil.getString(R.string.ele_evaluation_operation_fail));
                }
                Log.d(TAG, "appkey:<hidden>");
                // The key is quoted inside the header value: for a key abc, the header value is
                // GAEA id="abc".
                request.addHeader("X-Gaea-Authorization", "GAEA id=\""+token+"\"");
            }
        };
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void log(String message) {
                // Receives the BASIC-level lines from the RestAdapter and writes them to logcat at
                // debug level under a fixed tag.
                Log.d("data log", message);
            }
        };

    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        // Request and response bodies are converted to and from JSON with the shared mapper
        // instance from ObjectMapperUtils.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        // BasicErrorHandler decides which throwable replaces each RetrofitError, and that
        // throwable is what failing ClientApi calls surface to callers.
        return new BasicErrorHandler();
    }


}
