/*
 * Factory that builds the ApiClient by pulling the log, converter, interceptor, error handler and
 * HTTP client from their providers and passing them to DataClientModule.provideApiClient. It
 * caches nothing itself: each get() calls the module again, so the component wraps it in a
 * ScopedProvider to keep one client. A null result from the module is turned into a
 * NullPointerException.
 */
package com.nd.ele.exercise.service.inject.module;

import com.nd.ele.exercise.service.protocol.ApiClient;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideApiClientFactory  implements Factory<ApiClient>  {
  private final DataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideApiClientFactory(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    // Assertions run only when enabled; without them a null provider shows up as a
    // NullPointerException in get().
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
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ApiClient get() {  
    // Arguments are evaluated left to right, so dependencies are fetched as log, converter,
    // interceptor, error handler, client; scoped providers return their cached instances.
    ApiClient provided = module.provideApiClient(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point the component uses; it does the same as the constructor.
   */
  public static Factory<ApiClient> create(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    return new DataClientModule_ProvideApiClientFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
