/*
 * Dagger factory that builds the ElearningGateWayApi. On each get call it pulls the context,
 * interceptor and client from their providers and passes them to the module's provider method. It
 * caches nothing itself; the component wraps it in a ScopedProvider so the API is built only once
 * per component.
 */
package com.nd.hy.android.elearning.specialtycourse.request.depend;

import android.content.Context;

import com.nd.hy.android.elearning.specialtycourse.request.ElearningGateWayApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class ElSpecialtyCourseDataModule_ProvideElearningGateWayApiFactory implements Factory<ElearningGateWayApi> {
  private final ElSpecialtyCourseDataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<Client> clientProvider;

  public ElSpecialtyCourseDataModule_ProvideElearningGateWayApiFactory(ElSpecialtyCourseDataModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null argument surfaces as a
    // NullPointerException when get runs.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public ElearningGateWayApi get() {  
    ElearningGateWayApi provided = module.provideElearningGateWayApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // Turns a null result from the module into an immediate NullPointerException instead of
    // injecting null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator that the component's initialize method calls, passing it the scoped context,
   * interceptor and client providers.
   */
  public static Factory<ElearningGateWayApi> create(ElSpecialtyCourseDataModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider) {  
    return new ElSpecialtyCourseDataModule_ProvideElearningGateWayApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}
