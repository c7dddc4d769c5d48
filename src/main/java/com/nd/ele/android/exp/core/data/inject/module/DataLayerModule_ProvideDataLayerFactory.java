/*
 * Builds a DataLayer by asking each of the seven service providers for its value and passing them
 * to DataLayerModule.provideDataLayer. The factory itself creates a new DataLayer on every get. In
 * DaggerProAppComponent it is wrapped in a ScopedProvider, which calls get once, and the providers
 * it holds are scoped too. So the resulting DataLayer shares the component's service instances;
 * the static create is the entry point used there.
 */
package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  /**
   * Module whose provideDataLayer does the actual construction.
   */
  private final DataLayerModule module;
  private final Provider<DataLayer.PkGatewayService> pkGatewayServiceProvider;
  private final Provider<DataLayer.ResourceGatewayService> resourceGatewayServiceProvider;
  private final Provider<DataLayer.AnswerService> answerServiceProvider;
  private final Provider<DataLayer.AnswerDbService> answerDbServiceProvider;
  private final Provider<DataLayer.MarkService> markServiceProvider;
  private final Provider<DataLayer.ElearningGatewayService> elearningGatewayServiceProvider;
  private final Provider<DataLayer.WqGatewayService> wqGatewayServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module, Provider<DataLayer.PkGatewayService> pkGatewayServiceProvider, Provider<DataLayer.ResourceGatewayService> resourceGatewayServiceProvider, Provider<DataLayer.AnswerService> answerServiceProvider, Provider<DataLayer.AnswerDbService> answerDbServiceProvider, Provider<DataLayer.MarkService> markServiceProvider, Provider<DataLayer.ElearningGatewayService> elearningGatewayServiceProvider, Provider<DataLayer.WqGatewayService> wqGatewayServiceProvider) {  
    // These asserts reject null arguments only when assertions are enabled; otherwise a null shows
    // up later as a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert pkGatewayServiceProvider != null;
    this.pkGatewayServiceProvider = pkGatewayServiceProvider;
    assert resourceGatewayServiceProvider != null;
    this.resourceGatewayServiceProvider = resourceGatewayServiceProvider;
    assert answerServiceProvider != null;
    this.answerServiceProvider = answerServiceProvider;
    assert answerDbServiceProvider != null;
    this.answerDbServiceProvider = answerDbServiceProvider;
    assert markServiceProvider != null;
    this.markServiceProvider = markServiceProvider;
    assert elearningGatewayServiceProvider != null;
    this.elearningGatewayServiceProvider = elearningGatewayServiceProvider;
    assert wqGatewayServiceProvider != null;
    this.wqGatewayServiceProvider = wqGatewayServiceProvider;
  }

  @Override
  public DataLayer get() {  
    // Every provider is queried on each call, in the order of provideDataLayer's parameters, and
    // an exception from any of them escapes before the module method runs.
    DataLayer provided = module.provideDataLayer(pkGatewayServiceProvider.get(), resourceGatewayServiceProvider.get(), answerServiceProvider.get(), answerDbServiceProvider.get(), markServiceProvider.get(), elearningGatewayServiceProvider.get(), wqGatewayServiceProvider.get());
    // A null DataLayer becomes an immediate NullPointerException, so it never reaches an injected
    // field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(DataLayerModule module, Provider<DataLayer.PkGatewayService> pkGatewayServiceProvider, Provider<DataLayer.ResourceGatewayService> resourceGatewayServiceProvider, Provider<DataLayer.AnswerService> answerServiceProvider, Provider<DataLayer.AnswerDbService> answerDbServiceProvider, Provider<DataLayer.MarkService> markServiceProvider, Provider<DataLayer.ElearningGatewayService> elearningGatewayServiceProvider, Provider<DataLayer.WqGatewayService> wqGatewayServiceProvider) {  
    return new DataLayerModule_ProvideDataLayerFactory(module, pkGatewayServiceProvider, resourceGatewayServiceProvider, answerServiceProvider, answerDbServiceProvider, markServiceProvider, elearningGatewayServiceProvider, wqGatewayServiceProvider);
  }
}
