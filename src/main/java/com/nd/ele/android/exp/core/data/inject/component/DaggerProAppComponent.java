/*
 * Implements ProAppComponent by wiring DataLayerModule's seven service providers and a DataLayer
 * provider that takes them. Each is wrapped in a ScopedProvider, so its value is built on the
 * first get and then reused by this component instance. inject hands that shared DataLayer to an
 * ExpDataLayerHelper. A component comes from create, or from builder().build() with an optional
 * module; the Builder falls back to a new DataLayerModule when none is set.
 */
package com.nd.ele.android.exp.core.data.inject.component;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper_MembersInjector;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvideAnswerDbServiceFactory;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvideAnswerServiceFactory;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvideElearningServiceFactory;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvideMarkServiceFactory;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvidePkServiceFactory;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvideResourceServiceFactory;
import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule_ProvideWqGatewayServiceFactory;
import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  private Provider<DataLayer.PkGatewayService> providePkServiceProvider;
  private Provider<DataLayer.ResourceGatewayService> provideResourceServiceProvider;
  private Provider<DataLayer.AnswerService> provideAnswerServiceProvider;
  private Provider<DataLayer.AnswerDbService> provideAnswerDbServiceProvider;
  private Provider<DataLayer.MarkService> provideMarkServiceProvider;
  private Provider<DataLayer.ElearningGatewayService> provideElearningServiceProvider;
  private Provider<DataLayer.WqGatewayService> provideWqGatewayServiceProvider;
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<ExpDataLayerHelper> expDataLayerHelperMembersInjector;

  /**
   * Private, so instances only come from the Builder; the assert is checked only when assertions
   * are enabled.
   */
  private DaggerProAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProAppComponent create() {  
    return builder().build();
  }

  /**
   * The service providers are built first because the DataLayer factory captures them, and since
   * those are the same scoped providers the DataLayer holds the single instance of each service.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.providePkServiceProvider = ScopedProvider.create(DataLayerModule_ProvidePkServiceFactory.create(builder.dataLayerModule));
    this.provideResourceServiceProvider = ScopedProvider.create(DataLayerModule_ProvideResourceServiceFactory.create(builder.dataLayerModule));
    this.provideAnswerServiceProvider = ScopedProvider.create(DataLayerModule_ProvideAnswerServiceFactory.create(builder.dataLayerModule));
    this.provideAnswerDbServiceProvider = ScopedProvider.create(DataLayerModule_ProvideAnswerDbServiceFactory.create(builder.dataLayerModule));
    this.provideMarkServiceProvider = ScopedProvider.create(DataLayerModule_ProvideMarkServiceFactory.create(builder.dataLayerModule));
    this.provideElearningServiceProvider = ScopedProvider.create(DataLayerModule_ProvideElearningServiceFactory.create(builder.dataLayerModule));
    this.provideWqGatewayServiceProvider = ScopedProvider.create(DataLayerModule_ProvideWqGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideDataLayerProvider = ScopedProvider.create(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, providePkServiceProvider, provideResourceServiceProvider, provideAnswerServiceProvider, provideAnswerDbServiceProvider, provideMarkServiceProvider, provideElearningServiceProvider, provideWqGatewayServiceProvider));
    // The raw cast, hence the unchecked suppression, lets the no-op injector be passed in; the
    // DataLayer handed over comes from the scoped provider, so repeated injections share one
    // DataLayer.
    this.expDataLayerHelperMembersInjector = ExpDataLayerHelper_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(ExpDataLayerHelper target) {
    // Each call injects again; with the scoped provider the target always receives the same
    // DataLayer from this component.
    expDataLayerHelperMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;
  
    private Builder() {  
    }
  
    public ProAppComponent build() {
      // A missing module is not an error; a default one is made so create() works with no setup.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }
  
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      // Passing null explicitly is rejected at once, unlike leaving the module unset.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
