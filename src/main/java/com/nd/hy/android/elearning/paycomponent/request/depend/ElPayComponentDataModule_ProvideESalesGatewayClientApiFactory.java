/*
 * Supplies an ESalesGatewayClientApi to Dagger by handing a Context, a Retrofit RequestInterceptor
 * and a Retrofit Client, each read from its own Provider, to
 * ElPayComponentDataModule.provideESalesGatewayClientApi. The constructor and the static create
 * method only store the module and the three providers. All the work happens in get, which asks
 * the providers and the module afresh on every call and keeps no instance of its own.
 */
package com.nd.hy.android.elearning.paycomponent.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.paycomponent.request.ESalesGatewayClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class ElPayComponentDataModule_ProvideESalesGatewayClientApiFactory implements Factory<ESalesGatewayClientApi> {
  private final ElPayComponentDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<Client> clientProvider;

  /**
   * The assert checks run only when assertions are enabled in the runtime; otherwise a null
   * argument is stored here and only fails once get dereferences it.
   */
  public ElPayComponentDataModule_ProvideESalesGatewayClientApiFactory(ElPayComponentDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  assert module != null;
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
  public ESalesGatewayClientApi get() {
    ESalesGatewayClientApi provided = module.provideESalesGatewayClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // A null result is turned into a NullPointerException at once, so consumers of this factory
    // never receive a null API object.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ESalesGatewayClientApi> create(ElPayComponentDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {
    return new ElPayComponentDataModule_ProvideESalesGatewayClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}
