/*
 * Wires the Retrofit data layer into BaseManager. Each DataClientModule provider method becomes a
 * factory, and ScopedProvider wraps it so each dependency is built at most once per component. The
 * ClientApi, TrainApi and log providers then go to the BaseManager members injector. initialize
 * must keep its order: the two API factories take the log, converter, interceptor, error handler
 * and client providers as arguments, and the injector takes the API providers. Callers obtain a
 * component through builder() or create() and then call inject on each BaseManager.
 */
package com.nd.hy.e.train.certification.data.inject.component;

import com.nd.hy.e.train.certification.data.inject.module.DataClientModule;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProvideTrainApiFactory;
import com.nd.hy.e.train.certification.data.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.api.TrainApi;
import com.nd.hy.e.train.certification.data.service.manager.BaseManager;
import com.nd.hy.e.train.certification.data.service.manager.BaseManager_MembersInjector;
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
   * Assigned once in initialize and never replaced; because each provider is a ScopedProvider,
   * every injection from this component shares the same Log, Converter, interceptor, error
   * handler, Client and API instances.
   */
  private MembersInjector<BaseManager> baseManagerMembersInjector;
  private Provider<RestAdapter.Log> providerLogProvider;
  private Provider<Converter> provideConverterProvider;
  private Provider<RequestInterceptor> provideRequestInterceptorProvider;
  private Provider<ErrorHandler> provideErrorHandlerProvider;
  private Provider<Client> provideClientProvider;
  private Provider<ClientApi> provideClientApiProvider;
  private Provider<TrainApi> provideTrainApiProvider;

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
   * Shortcut for builder().build(), which supplies a default DataClientModule.
   */
  public static ProDataComponent create() {  
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  

    this.providerLogProvider = ScopedProvider.create(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));
    this.provideConverterProvider = ScopedProvider.create(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));
    this.provideRequestInterceptorProvider = ScopedProvider.create(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));
    this.provideErrorHandlerProvider = ScopedProvider.create(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));
    this.provideClientProvider = ScopedProvider.create(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));
    // ClientApi and TrainApi receive the same scoped log, converter, interceptor, error handler
    // and client providers, so both adapters send requests through one Client instance.
    this.provideClientApiProvider = ScopedProvider.create(DataClientModule_ProvideClientApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    this.provideTrainApiProvider = ScopedProvider.create(DataClientModule_ProvideTrainApiFactory.create(builder.dataClientModule, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));
    // The injector is created last because it needs the two API providers above; it also takes the
    // log provider directly.
    this.baseManagerMembersInjector = BaseManager_MembersInjector.create(provideClientApiProvider, provideTrainApiProvider, providerLogProvider);
  }

  @Override
  public void inject(BaseManager baseManager) {  
    // Delegates to the members injector created in initialize, which draws its values from the
    // scoped providers above.
    baseManagerMembersInjector.injectMembers(baseManager);
  }

  public static final class Builder {
    private DataClientModule dataClientModule;
    
    private Builder() {  
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }
    
    public ProDataComponent build() {  
      // With no module supplied, a default DataClientModule is created, so create() and a bare
      // build() behave the same.
      if (dataClientModule == null) {
        this.dataClientModule = new DataClientModule();
      }
      return new DaggerProDataComponent(this);
    }
    
    public Builder dataClientModule(DataClientModule dataClientModule) {  
      // Rejects null explicitly, so a null module fails here instead of being silently replaced by
      // the default in build.
      if (dataClientModule == null) {
        throw new NullPointerException("dataClientModule");
      }
      this.dataClientModule = dataClientModule;
      return this;
    }
  }
}
