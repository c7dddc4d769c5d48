package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * Builds ClientApi from the module, pulling context, interceptor and client from their providers
 * each time get is called.
 */
public final class EleCourseDataModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final EleCourseDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<Client> clientProvider;

  /**
   * Assertions guard the arguments only when enabled; otherwise a null provider fails later,
   * inside get, with a NullPointerException.
   */
  public EleCourseDataModule_ProvideClientApiFactory(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    if(Boolean.FALSE){System.out.println(Hack.class);}
  }

  /**
   * Does not cache; the component's ScopedProvider keeps the one instance. A null from the module
   * is rejected, since the binding is not marked nullable.
   */
  @Override
  public ClientApi get() {  
    ClientApi provided = module.provideClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
    return new EleCourseDataModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}
