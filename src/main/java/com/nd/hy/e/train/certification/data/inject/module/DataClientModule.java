/*
 * Supplies the Retrofit pieces for the train data layer: a log that prints through HermesLogger, a
 * JSON converter over the shared ObjectMapper, a request interceptor, an error handler and a
 * UcClient. From these it builds two API proxies. The two API methods build identical RestAdapters
 * except for the endpoint: ClientApi uses the platform base URL and TrainApi uses the train API
 * URL. Every method is @Singleton, so within a component each object is built once and shared.
 */
package com.nd.hy.e.train.certification.data.inject.module;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.e.train.certification.data.common.BasicErrorHandler;
import com.nd.hy.e.train.certification.data.common.JsonConverter;
import com.nd.hy.e.train.certification.data.config.TrainCertificationPlatform;
import com.nd.hy.e.train.certification.data.config.TrainRequestInterceptor;
import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.api.TrainApi;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

@dagger.Module
public class DataClientModule {

    public DataClientModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(RestAdapter.Log log, Converter converter,
                                      RequestInterceptor requestInterceptor,
                                      ErrorHandler errorHandler, Client client) {
        // getInstance fixes the endpoint at its first call, and this result is a singleton, so
        // later configuration changes do not move an already created ClientApi.
        TrainCertificationPlatform platform = TrainCertificationPlatform.getInstance();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(platform.getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return restAdapter.create(ClientApi.class);
    }
    @Provides
    @Singleton
    public TrainApi provideTrainApi(RestAdapter.Log log, Converter converter,
                                  RequestInterceptor requestInterceptor,
                                  ErrorHandler errorHandler, Client client){
        // Differs from provideClientApi only in using the train API URL as the endpoint, so any
        // shared adapter setting must be changed in both methods.
        TrainCertificationPlatform platform=TrainCertificationPlatform.getInstance();
        RestAdapter restAdapter=new RestAdapter.Builder()
                .setEndpoint(platform.getTrainApiUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return restAdapter.create(TrainApi.class);
    }


    @Provides
    @Singleton
    public Client provideClient() {
        return new UcClient();
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new TrainRequestInterceptor();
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
                HermesLogger.D.print(message);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        // The mapper comes from ObjectMapperUtils.getMapperInstance, so JSON mapping settings made
        // there apply to both APIs.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}
