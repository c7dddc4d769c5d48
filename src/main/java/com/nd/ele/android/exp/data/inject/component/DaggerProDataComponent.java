/*
 * Wires the data layer's Retrofit services for injection into BaseManager. A Builder supplies or
 * defaults the DataClientModule, the private constructor calls initialize once, and initialize
 * wraps each module factory in a ScopedProvider: five shared pieces (log, converter, request
 * interceptor, error handler, HTTP client) come first, then sixteen API providers that each
 * receive the module plus those five, then a members injector over the API providers and the log.
 * inject hands a BaseManager to that injector, so managers injected through one component get the
 * same cached instances.
 */
package com.nd.ele.android.exp.data.inject.component;

import com.nd.ele.android.exp.data.inject.module.DataClientModule;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideAbilityApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideAbilityGatewayApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideAnswerApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideElearningApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideExamApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideExerciseCourseApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideMarkApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideOnlineExamApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvidePeriodApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvidePeriodGatewayApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvidePkApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvidePkGatewayApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideQuestionnaireGatewayApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideResourceGatewayApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideWqApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProvideWqGatewayApiFactory;
import com.nd.ele.android.exp.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.ele.android.exp.data.service.api.AbilityApi;
import com.nd.ele.android.exp.data.service.api.AbilityGatewayApi;
import com.nd.ele.android.exp.data.service.api.AnswerApi;
import com.nd.ele.android.exp.data.service.api.ElearningGatewayApi;
import com.nd.ele.android.exp.data.service.api.ExamApi;
import com.nd.ele.android.exp.data.service.api.ExerciseCourseApi;
import com.nd.ele.android.exp.data.service.api.MarkApi;
import com.nd.ele.android.exp.data.service.api.OnlineExamGatewayApi;
import com.nd.ele.android.exp.data.service.api.PeriodApi;
import com.nd.ele.android.exp.data.service.api.PeriodGatewayApi;
import com.nd.ele.android.exp.data.service.api.PkApi;
import com.nd.ele.android.exp.data.service.api.PkGatewayApi;
import com.nd.ele.android.exp.data.service.api.QuestionnaireGatewayApi;
import com.nd.ele.android.exp.data.service.api.ResourceApi;
import com.nd.ele.android.exp.data.service.api.WqApi;
import com.nd.ele.android.exp.data.service.api.WqGatewayApi;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.ele.android.exp.data.service.manager.BaseManager_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  /**
   * Shared infrastructure providers; each is wrapped in ScopedProvider in initialize, so the first
   * get() builds the object and later calls on this component return that same instance.
   */
  private Provider<Client> provideClientProvider;

  private Provider<RequestInterceptor> provideRequestInterceptorProvider;

  private Provider<ErrorHandler> provideErrorHandlerProvider;

  private Provider<Converter> provideConverterProvider;

  private Provider<RestAdapter.Log> providerLogProvider;

  /**
   * Per-service API providers, each built from the module and the five shared providers; a few
   * field names differ from the type they hold, e.g. provideOnlineExamApiProvider yields
   * OnlineExamGatewayApi.
   */
  private Provider<PkApi> providePkApiProvider;

  private Provider<PkGatewayApi> providePkGatewayApiProvider;

  private Provider<PeriodApi> providePeriodApiProvider;

  private Provider<PeriodGatewayApi> providePeriodGatewayApiProvider;

  private Provider<OnlineExamGatewayApi> provideOnlineExamApiProvider;

  private Provider<ResourceApi> provideResourceGatewayApiProvider;

  private Provider<ExamApi> provideExamApiProvider;

  private Provider<AnswerApi> provideAnswerApiProvider;

  private Provider<MarkApi> provideMarkApiProvider;

  private Provider<WqApi> provideWqApiProvider;

  private Provider<WqGatewayApi> provideWqGatewayApiProvider;

  private Provider<ExerciseCourseApi> provideExerciseCourseApiProvider;

  private Provider<AbilityGatewayApi> provideAbilityGatewayApiProvider;

  private Provider<AbilityApi> provideAbilityApiProvider;

  private Provider<ElearningGatewayApi> provideElearningApiProvider;

  private Provider<QuestionnaireGatewayApi> provideQuestionnaireGatewayApiProvider;

  /**
   * Sets the API providers and the log provider into a BaseManager's injectable members; built
   * last because it takes every other provider as an argument.
   */
  private MembersInjector<BaseManager> baseManagerMembersInjector;

  /**
   * Private so instances only come from Builder.build, which ensures a non-null module before
   * initialize reads builder.dataClientModule. The assert only runs when JVM assertions are
   * enabled, and the guarded print block never runs because Boolean.FALSE unboxes to false.
   */
  private DaggerProDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Starts a fresh Builder; each build() from it yields a separate component with its own scoped
   * caches.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Shortcut with no custom module: build() then creates a default DataClientModule.
   */
  public static ProDataComponent create() {  
    return builder().build();
  }

  /**
   * Assigns providers in dependency order. Each create call receives the current field values, so
   * the five shared providers must be assigned before any API factory line; moving an API line
   * above them would hand that factory null providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // Shared pieces first; each factory takes only the module, so their order among themselves
    // does not matter.
    this.providerLogProvider = ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
    this.provideConverterProvider = ScopedProvider.create(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));
    this.provideErrorHandlerProvider = ScopedProvider.create(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
    this.provideClientProvider = ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
    // Each API factory gets the same module plus the same five scoped providers, so within this
    // component every service is handed one cached log, converter, interceptor, error handler and
    // client.
    this.providePkApiProvider = ScopedProvider.create(DataClientModule_ProvidePkApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.providePkGatewayApiProvider = ScopedProvider.create(DataClientModule_ProvidePkGatewayApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.providePeriodApiProvider = ScopedProvider.create(DataClientModule_ProvidePeriodApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.providePeriodGatewayApiProvider = ScopedProvider.create(DataClientModule_ProvidePeriodGatewayApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideOnlineExamApiProvider = ScopedProvider.create(DataClientModule_ProvideOnlineExamApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideResourceGatewayApiProvider = ScopedProvider.create(DataClientModule_ProvideResourceGatewayApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideExamApiProvider = ScopedProvider.create(DataClientModule_ProvideExamApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideAnswerApiProvider = ScopedProvider.create(DataClientModule_ProvideAnswerApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideMarkApiProvider = ScopedProvider.create(DataClientModule_ProvideMarkApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideWqApiProvider = ScopedProvider.create(DataClientModule_ProvideWqApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideWqGatewayApiProvider = ScopedProvider.create(DataClientModule_ProvideWqGatewayApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideExerciseCourseApiProvider = ScopedProvider.create(DataClientModule_ProvideExerciseCourseApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideAbilityGatewayApiProvider = ScopedProvider.create(DataClientModule_ProvideAbilityGatewayApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideAbilityApiProvider = ScopedProvider.create(DataClientModule_ProvideAbilityApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideElearningApiProvider = ScopedProvider.create(DataClientModule_ProvideElearningApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideQuestionnaireGatewayApiProvider = ScopedProvider.create(DataClientModule_ProvideQuestionnaireGatewayApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    // Argument order must match BaseManager_MembersInjector.create's parameters, with the log
    // provider last; because each provider has a distinct type, a swap between any two fails to
    // compile.
    this.baseManagerMembersInjector = BaseManager_MembersInjector.create(providePkApiProvider, providePkGatewayApiProvider, providePeriodApiProvider, providePeriodGatewayApiProvider, provideOnlineExamApiProvider, provideResourceGatewayApiProvider, provideExamApiProvider, provideAnswerApiProvider, provideMarkApiProvider, provideWqApiProvider, provideWqGatewayApiProvider, provideExerciseCourseApiProvider, provideAbilityGatewayApiProvider, provideAbilityApiProvider, provideElearningApiProvider, provideQuestionnaireGatewayApiProvider, providerLogProvider);
  }

  /**
   * Fills the given BaseManager's injected members from the scoped providers; calling it for
   * several managers gives them the same cached API instances.
   */
  @Override
  public void inject(BaseManager baseApi) {  
    baseManagerMembersInjector.injectMembers(baseApi);
  }

  /**
   * Holds the optional DataClientModule and is the only route to the private component
   * constructor.
   */
  @SuppressWarnings("unused")
  public static final class Builder {
    /**
     * Null until set through dataClientModule or until build() fills in a default.
     */
    private DataClientModule dataClientModule;

    private Builder() {  
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    /**
     * Creates and stores a default module on first build when none was given, so a second build()
     * on the same Builder reuses that module instance but still yields a new component with fresh
     * scoped providers.
     */
    public ProDataComponent build() {  
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }

    /**
     * Rejects null with a NullPointerException naming the parameter rather than leaving the
     * default to build(); returns this for chaining.
     */
    public Builder dataClientModule(DataClientModule dataClientModule) {  
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
