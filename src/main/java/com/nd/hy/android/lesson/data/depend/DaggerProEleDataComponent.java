/*
 * Wires the course data layer by building one provider per dependency from an EleCourseDataModule
 * and using them to fill the API members of a CourseServiceManager. A caller gets a Builder,
 * passes a module, calls build, then calls inject on each manager. Every provider is wrapped in
 * ScopedProvider, so the context, interceptor, client and each of the five APIs are created on
 * first use and then reused. All managers injected through the same component instance therefore
 * share these objects.
 */
package com.nd.hy.android.lesson.data.depend;

import android.content.Context;

import com.nd.hy.android.lesson.data.client.AttendenceGateWayApi;
import com.nd.hy.android.lesson.data.client.ClientApi;
import com.nd.hy.android.lesson.data.client.ExamApi;
import com.nd.hy.android.lesson.data.client.ProgressApi;
import com.nd.hy.android.lesson.data.client.ServiceApi;
import com.nd.hy.android.lesson.data.store.CourseServiceManager;
import com.nd.hy.android.lesson.data.store.CourseServiceManager_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class DaggerProEleDataComponent implements ProEleDataComponent {
  /**
   * The three providers below are shared inputs: each of the five API factories receives all
   * three, so they must be assigned first.
   */
  private Provider<Context> provideGlobalContextProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<Client> provideOkHttpClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private Provider<ServiceApi> provideSerciceApiProvider;
  private Provider<ExamApi> provideExamApiProvider;
  private Provider<ProgressApi> provideProgressApiProvider;
  private Provider<AttendenceGateWayApi> provideAttendenceGateWayApiProvider;
  /**
   * Applies the five API providers to a CourseServiceManager; it is created last because it needs
   * every API provider.
   */
  private MembersInjector<CourseServiceManager> courseServiceManagerMembersInjector;

  /**
   * Reached only through Builder.build, which has already checked that the module is set.
   */
  private DaggerProEleDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if(Boolean.FALSE){System.out.println(Hack.class);}
  }
  
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: the context, interceptor and client providers are assigned before the API
   * factories that take them, since a field not yet set would be passed as null and the factory
   * would fail on its first get. Because each API factory receives the same three scoped
   * providers, ClientApi and ExamApi, for example, are built with one RequestInterceptor and one
   * Client instance.
   */
  private void initialize(final Builder builder) {  
    this.provideGlobalContextProvider = ScopedProvider.create(EleCourseDataModule_ProvideGlobalContextFactory.create(builder.eleCourseDataModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(EleCourseDataModule_ProvideRequestInterceptorFactory.create(builder.eleCourseDataModule));
    this.provideOkHttpClientProvider = ScopedProvider.create(EleCourseDataModule_ProvideOkHttpClientFactory.create(builder.eleCourseDataModule));
    this.provideClientApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideClientApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideSerciceApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideSerciceApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideExamApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideExamApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideProgressApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideProgressApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    this.provideAttendenceGateWayApiProvider = ScopedProvider.create(EleCourseDataModule_ProvideAttendenceGateWayApiFactory.create(builder.eleCourseDataModule, provideGlobalContextProvider, provideRequestInterceptorProvider, provideOkHttpClientProvider));
    // The no-op injector stands for the supertype, so only the five API providers listed here are
    // applied to the manager.
    this.courseServiceManagerMembersInjector = CourseServiceManager_MembersInjector.create(MembersInjectors.noOp(), provideClientApiProvider, provideSerciceApiProvider, provideExamApiProvider, provideProgressApiProvider, provideAttendenceGateWayApiProvider);
  }

  /**
   * Sets the manager's API members from the cached providers; injecting twice, or into two
   * managers, hands out the same API instances.
   */
  @Override
  public void inject(CourseServiceManager manager) {
    courseServiceManagerMembersInjector.injectMembers(manager);
  }

  /**
   * Holds the single module the component needs; eleCourseDataModule must be called before build.
   */
  public static final class Builder {
    private EleCourseDataModule eleCourseDataModule;
  
    private Builder() {  
      if(Boolean.FALSE){System.out.println(Hack.class);}
    }
  
    /**
     * Fails with IllegalStateException when no module was given, rather than wiring providers
     * around a null module.
     */
    public ProEleDataComponent build() {  
      if (eleCourseDataModule == null) {
        throw new IllegalStateException("eleCourseDataModule must be set");
      }
      return new DaggerProEleDataComponent(this);
    }
  
    /**
     * Rejects null at once with a NullPointerException, so the check in build only catches a
     * module that was never set; returns this for chaining.
     */
    public Builder eleCourseDataModule(EleCourseDataModule eleCourseDataModule) {  
      if (eleCourseDataModule == null) {
        throw new NullPointerException("eleCourseDataModule");
      }
      this.eleCourseDataModule = eleCourseDataModule;
      return this;
    }
  }
}
