/*
 * Wires the data-layer dependency graph from an EleCourseDataModule and hands three API providers
 * to CourseServiceManager's members injector. builder() returns a Builder that must be given a
 * module before build(). The constructor then runs initialize once, creating every provider, and
 * inject() reuses them for each manager passed in. Because each provider is scoped, the context,
 * interceptor, client and API objects are created on first request and shared by all later
 * injections from the same component.
 */
package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.AuxoCourseApi;
import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.client.CourseNoteApi;
import com.nd.hy.android.elearning.course.data.store.CourseServiceManager;
import com.nd.hy.android.elearning.course.data.store.CourseServiceManager_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleDataComponent implements ProEleDataComponent {
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<Client> provideOkHttpClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private Provider<CourseNoteApi> provideCourseNoteApiProvider;
  private Provider<AuxoCourseApi> provideAuxoCourseApiProvider;
  private MembersInjector<CourseServiceManager> courseServiceManagerMembersInjector;

  private DaggerProEleDataComponent(Builder builder) {  
    // The assert only runs when assertions are enabled, and build() always passes a non-null
    // builder.
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {
  	return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Order matters: the context, interceptor and client providers must exist before the API
    // factories below capture them, otherwise those factories would capture null providers.
    this.provideGlobalContextProvider = ScopedProvider.create(EleCourseDataModule_ProvideGlobalContextFactory.create(builder.eleCourseDataModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(EleCourseDataModule_ProvideRequestInterceptorFactory.create(builder.eleCourseDataModule));
    this.provideOkHttpClientProvider = ScopedProvider.create(EleCourseDataModule_ProvideOkHttpClientFactory.create(builder.eleCourseDataModule));
    // ScopedProvider caches the first value from the wrapped factory, so each API is built once
    // per component even though all three share the same dependency providers.
    this.provideClientApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideClientApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideCourseNoteApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideCourseNoteApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideAuxoCourseApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideAuxoCourseApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    // Passes a no-op injector for the superclass plus the three API providers.
    this.courseServiceManagerMembersInjector = CourseServiceManager_MembersInjector.create(MembersInjectors.<Enum<CourseServiceManager>>noOp(), provideClientApiProvider, provideCourseNoteApiProvider, provideAuxoCourseApiProvider);
  }

  @Override
  public void inject(CourseServiceManager courseServiceManager) {
    courseServiceManagerMembersInjector.injectMembers(courseServiceManager);
  }

  public static final class Builder {
    private EleCourseDataModule eleCourseDataModule;
    
    private Builder() {  
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }
    
    public ProEleDataComponent build() {
      // Fails fast when the required module was never supplied.
      if (eleCourseDataModule == null) {
        throw new IllegalStateException("eleCourseDataModule must be set");
      }
      return new DaggerProEleDataComponent(this);
    }
    
    public Builder eleCourseDataModule(EleCourseDataModule eleCourseDataModule) {
      if (eleCourseDataModule == null) {
        throw new NullPointerException("eleCourseDataModule");
      }
      this.eleCourseDataModule = eleCourseDataModule;
      return this;
    }
  }
}
