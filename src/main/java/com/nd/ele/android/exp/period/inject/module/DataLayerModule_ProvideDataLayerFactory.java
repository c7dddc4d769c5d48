/*
 * Builds the DataLayer by pulling one instance from each of the nine service providers and passing
 * them to DataLayerModule.provideDataLayer. Because it holds the providers rather than the
 * services, the services are fetched only when get runs. With the component's cached providers,
 * repeated gets reuse the same nine services, and the ScopedProvider wrapped around this factory
 * makes get run once in normal use. A null result from the module becomes a NullPointerException.
 */
package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  /**
   * The module whose provideDataLayer is called. The nine providers below are read in the same
   * order as that method's parameters, from period service through mark service.
   */
  private final DataLayerModule module;
  private final Provider<DataLayer.PeriodService> periodServiceProvider;
  private final Provider<DataLayer.PeriodGatewayService> periodGatewayServiceProvider;
  private final Provider<DataLayer.OnlineExamGatewayService> onlineExamGatewayServiceProvider;
  private final Provider<DataLayer.AbilityGatewayService> abilityGatewayServiceProvider;
  private final Provider<DataLayer.AbilityService> abilityServiceProvider;
  private final Provider<DataLayer.ExamService> examServiceProvider;
  private final Provider<DataLayer.AnswerService> answerServiceProvider;
  private final Provider<DataLayer.ResourceGatewayService> resourceGatewayServiceProvider;
  private final Provider<DataLayer.MarkService> markServiceProvider;

  /**
   * Each assert checks its reference only when assertions are enabled. With them off, a null
   * provider is stored anyway and fails only at the first get, as a plain NullPointerException
   * that names no service.
   */
  public DataLayerModule_ProvideDataLayerFactory(
      DataLayerModule module,
      Provider<DataLayer.PeriodService> periodServiceProvider,
      Provider<DataLayer.PeriodGatewayService> periodGatewayServiceProvider,
      Provider<DataLayer.OnlineExamGatewayService> onlineExamGatewayServiceProvider,
      Provider<DataLayer.AbilityGatewayService> abilityGatewayServiceProvider,
      Provider<DataLayer.AbilityService> abilityServiceProvider,
      Provider<DataLayer.ExamService> examServiceProvider,
      Provider<DataLayer.AnswerService> answerServiceProvider,
      Provider<DataLayer.ResourceGatewayService> resourceGatewayServiceProvider,
      Provider<DataLayer.MarkService> markServiceProvider) {
    assert module != null;
    this.module = module;
    assert periodServiceProvider != null;
    this.periodServiceProvider = periodServiceProvider;
    assert periodGatewayServiceProvider != null;
    this.periodGatewayServiceProvider = periodGatewayServiceProvider;
    assert onlineExamGatewayServiceProvider != null;
    this.onlineExamGatewayServiceProvider = onlineExamGatewayServiceProvider;
    assert abilityGatewayServiceProvider != null;
    this.abilityGatewayServiceProvider = abilityGatewayServiceProvider;
    assert abilityServiceProvider != null;
    this.abilityServiceProvider = abilityServiceProvider;
    assert examServiceProvider != null;
    this.examServiceProvider = examServiceProvider;
    assert answerServiceProvider != null;
    this.answerServiceProvider = answerServiceProvider;
    assert resourceGatewayServiceProvider != null;
    this.resourceGatewayServiceProvider = resourceGatewayServiceProvider;
    assert markServiceProvider != null;
    this.markServiceProvider = markServiceProvider;if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}
  }

  @Override
  public DataLayer get() {

    // Java evaluates the arguments left to right. On a first call, the period service is therefore
    // created before the gateway services, and an exception from any provider stops everything
    // before provideDataLayer runs.
    DataLayer provided =
        module.provideDataLayer(
            periodServiceProvider.get(),
            periodGatewayServiceProvider.get(),
            onlineExamGatewayServiceProvider.get(),
            abilityGatewayServiceProvider.get(),
            abilityServiceProvider.get(),
            examServiceProvider.get(),
            answerServiceProvider.get(),
            resourceGatewayServiceProvider.get(),
            markServiceProvider.get());
    // The same non-null rule as the single-service factories: a null DataLayer is refused here
    // rather than handed to the injectors.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator called from the component's initialize; it adds nothing beyond the constructor.
   */
  public static Factory<DataLayer> create(
      DataLayerModule module,
      Provider<DataLayer.PeriodService> periodServiceProvider,
      Provider<DataLayer.PeriodGatewayService> periodGatewayServiceProvider,
      Provider<DataLayer.OnlineExamGatewayService> onlineExamGatewayServiceProvider,
      Provider<DataLayer.AbilityGatewayService> abilityGatewayServiceProvider,
      Provider<DataLayer.AbilityService> abilityServiceProvider,
      Provider<DataLayer.ExamService> examServiceProvider,
      Provider<DataLayer.AnswerService> answerServiceProvider,
      Provider<DataLayer.ResourceGatewayService> resourceGatewayServiceProvider,
      Provider<DataLayer.MarkService> markServiceProvider) {
    return new DataLayerModule_ProvideDataLayerFactory(
        module,
        periodServiceProvider,
        periodGatewayServiceProvider,
        onlineExamGatewayServiceProvider,
        abilityGatewayServiceProvider,
        abilityServiceProvider,
        examServiceProvider,
        answerServiceProvider,
        resourceGatewayServiceProvider,
        markServiceProvider);
  }
}
