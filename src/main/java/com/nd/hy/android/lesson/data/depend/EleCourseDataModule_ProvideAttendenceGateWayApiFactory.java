/*
 * Adapts EleCourseDataModule.provideAttendenceGateWayApi to the Factory interface so the component
 * can feed it dependencies from other providers. On each get it pulls the context, interceptor and
 * client from their providers and delegates to the module. It caches nothing itself; caching comes
 * from the ScopedProvider that the component wraps around it.
 */
package com.nd.hy.android.lesson.data.depend;

import android.content.Context;

import com.nd.hy.android.lesson.data.client.AttendenceGateWayApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class EleCourseDataModule_ProvideAttendenceGateWayApiFactory implements Factory<AttendenceGateWayApi> {
  private final EleCourseDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<Client> clientProvider;

  /**
   * The asserts check arguments only when assertions are enabled; otherwise a null provider shows
   * up as a NullPointerException on the first get.
   */
  public EleCourseDataModule_ProvideAttendenceGateWayApiFactory(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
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
   * A null from the module becomes a NullPointerException here instead of reaching the injected
   * manager.
   */
  @Override
  public AttendenceGateWayApi get() {  
    AttendenceGateWayApi provided = module.provideAttendenceGateWayApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry used by the component's initialize; each call makes a new, uncaching factory.
   */
  public static Factory<AttendenceGateWayApi> create(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
    return new EleCourseDataModule_ProvideAttendenceGateWayApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}
