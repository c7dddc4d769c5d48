/*
 * Component that wires DataClientModule into ServiceManager. The builder supplies a module, or a
 * default one if none is set, and the constructor runs initialize to chain one provider per
 * binding. inject then hands a ServiceManager to the members injector, which pulls the gateway and
 * API clients. Each provider is wrapped in ScopedProvider, so within one component instance each
 * binding is created once and shared, while a second component yields its own set of objects.
 */
package com.nd.ele.exercise.service.inject.component;

import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.service.impl.ServiceManager_MembersInjector;
import com.nd.ele.exercise.service.inject.module.DataClientModule;
import com.nd.ele.exercise.service.inject.module.DataClientModule_ProvideApiClientFactory;
import com.nd.ele.exercise.service.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.ele.exercise.service.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.ele.exercise.service.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.ele.exercise.service.inject.module.DataClientModule_ProvideGatewayClientFactory;
import com.nd.ele.exercise.service.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.ele.exercise.service.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.ele.exercise.service.protocol.ApiClient;
import com.nd.ele.exercise.service.protocol.GatewayClient;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
  /**
   * The five building-block providers are read by both client providers, so the gateway and API
   * clients share one log, converter, interceptor, error handler and HTTP client.
   */
  private Provider<RestAdapter.Log> providerLogProvider;
  private Provider<Converter> provideConverterProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  private Provider<Client> provideClientProvider;
  private Provider<GatewayClient> provideGatewayClientProvider;
  private Provider<ApiClient> provideApiClientProvider;
  private MembersInjector<ServiceManager> serviceManagerMembersInjector;

  private DaggerProDataComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Same as builder().build() with the default module.
   */
  public static ProDataComponent create() {  
    return builder().build();
  }

  /**
   * Order matters here: the client providers take the earlier provider fields as arguments, so
   * those fields must be assigned first or the factories would receive null.
   */
  private void initialize(final Builder builder) {
    // ScopedProvider caches the factory's first result, giving @Singleton behaviour per component.
    this.providerLogProvider = ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
    this.provideConverterProvider = ScopedProvider.create(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));
    this.provideErrorHandlerProvider = ScopedProvider.create(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
    this.provideClientProvider = ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
    this.provideGatewayClientProvider = ScopedProvider.create(DataClientModule_ProvideGatewayClientFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideApiClientProvider = ScopedProvider.create(DataClientModule_ProvideApiClientFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    // No supertype fields need injecting, so a no-op injector fills that slot.
    this.serviceManagerMembersInjector = ServiceManager_MembersInjector.create(MembersInjectors.<Enum<ServiceManager>>noOp(), provideGatewayClientProvider, provideApiClientProvider);
  }

  @Override
  public void inject(ServiceManager manager) {
    serviceManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;
    
    private Builder() {  
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }
    
    public ProDataComponent build() {  
      // A module left unset falls back to a new DataClientModule, so builder().build() needs no
      // configuration.
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }
    
    public Builder dataClientModule(DataClientModule dataClientModule) {  
      // An explicit null is rejected at once rather than replaced by the default.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
