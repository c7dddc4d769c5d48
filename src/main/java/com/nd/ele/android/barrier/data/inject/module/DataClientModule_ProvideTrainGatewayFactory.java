/*
 * Supplies a TrainGateway for injection by passing five Retrofit collaborators, each taken from
 * its own Provider, to DataClientModule.provideTrainGateway and rejecting a null result. The
 * constructor and the static create method only store the module and the providers. Nothing is
 * built until get() is called. Each get() asks every provider again and calls the module again, so
 * whether instances are reused depends on the providers and the module.
 */
package com.nd.ele.android.barrier.data.inject.module;

import com.nd.ele.android.barrier.data.service.api.TrainGateway;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideTrainGatewayFactory implements Factory<TrainGateway> {
  private final DataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideTrainGatewayFactory(DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    // These asserts run only when assertions are enabled. With them off, a null argument is stored
    // and fails later with a NullPointerException when get() dereferences it.
    assert module != null;
    this.module = module;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    // Boolean.FALSE unboxes to false, so this print never runs; the block's only effect is that
    // the class refers to Hack.
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public TrainGateway get() {  
    // Arguments are evaluated left to right, so the providers are asked in the order log,
    // converter, interceptor, error handler, client. An exception from any of them stops the call
    // before the module is reached.
    TrainGateway provided = module.provideTrainGateway(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // A null from the module becomes an immediate NullPointerException here instead of reaching
    // the code that asked for the gateway.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as calling the constructor; the result is returned typed as the Factory interface.
   */
  public static Factory<TrainGateway> create(DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {    return new DataClientModule_ProvideTrainGatewayFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
