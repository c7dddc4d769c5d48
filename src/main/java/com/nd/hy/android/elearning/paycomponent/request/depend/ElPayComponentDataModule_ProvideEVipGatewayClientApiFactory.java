/*
 * Supplies an EVipGatewayClientApi to Dagger by reading a Context, a Retrofit RequestInterceptor
 * and a Retrofit Client from their providers and passing them to
 * ElPayComponentDataModule.provideEVipGatewayClientApi. Construction through create or the
 * constructor just records the module and providers. Each call to get repeats the provider reads
 * and the module call, because this class caches nothing.
 */
package com.nd.hy.android.elearning.paycomponent.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.paycomponent.request.EVipGatewayClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class ElPayComponentDataModule_ProvideEVipGatewayClientApiFactory implements Factory<EVipGatewayClientApi> {
  private final ElPayComponentDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<Client> clientProvider;

  /**
   * These asserts only take effect with assertions enabled; without them a null module or provider
   * is kept and the failure surfaces on the first get.
   */
  public ElPayComponentDataModule_ProvideEVipGatewayClientApiFactory(ElPayComponentDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;

    if(Boolean.FALSE){ System.out.println(Hack.class);}
}

  @Override
  public EVipGatewayClientApi get() {
    // Providers are read in parameter order, context first, then interceptor, then client,
    // matching the module method's signature.
    EVipGatewayClientApi provided = module.provideEVipGatewayClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // A null from the module is rejected here with a NullPointerException, so a null API never
    // reaches an injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EVipGatewayClientApi> create(ElPayComponentDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {
    return new ElPayComponentDataModule_ProvideEVipGatewayClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}
