package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.CourseNoteApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * Creates a new CourseNoteApi on every get(); sharing one instance comes from the ScopedProvider
 * wrapping it in the component.
 */
public final class EleCourseDataModule_ProvideCourseNoteApiFactory implements Factory<CourseNoteApi> {
  private final EleCourseDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<Client> clientProvider;

  public EleCourseDataModule_ProvideCourseNoteApiFactory(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {    
    // These asserts run only with assertions on; otherwise a null provider fails on the first
    // get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public CourseNoteApi get() {    
    // Resolving the three dependencies happens here, on each call, not at construction.
    CourseNoteApi provided = module.provideCourseNoteApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // A null result is rejected because the provide method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CourseNoteApi> create(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {    
    return new EleCourseDataModule_ProvideCourseNoteApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}
