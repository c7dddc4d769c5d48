/*
 * Factory for the GatewayClient. get() fetches the log, converter, interceptor, error handler and
 * HTTP client from their providers and hands them to DataClientModule.provideGatewayClient, which
 * builds a RestAdapter on the gateway endpoint. Nothing is cached here, so each unwrapped get()
 * builds a new adapter and client, while the component's ScopedProvider keeps one per component. A
 * null from the module becomes a NullPointerException.
 */
package com.nd.ele.exercise.service.inject.module;

import com.nd.ele.exercise.service.protocol.GatewayClient;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideGatewayClientFactory  implements Factory<GatewayClient>  {
  private final DataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideGatewayClientFactory(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    // Asserts are active only with assertions enabled; otherwise a null provider fails later
    // inside get().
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
  public GatewayClient get() {  
    // Java evaluates these arguments left to right, so the log is fetched first and the client
    // last; the same scoped providers feed the API factory, so both clients receive identical
    // instances.
    GatewayClient provided = module.provideGatewayClient(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GatewayClient> create(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {  
    return new DataClientModule_ProvideGatewayClientFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}
