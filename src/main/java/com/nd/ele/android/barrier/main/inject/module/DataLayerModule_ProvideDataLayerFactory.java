/*
 * Builds the DataLayer by pulling each of the four service providers and passing the results to
 * DataLayerModule.provideDataLayer. Each get constructs a new DataLayer. DaggerProAppComponent
 * wraps this factory in a ScopedProvider so it runs once, and it passes scoped service providers
 * so that repeated calls reuse the same services.
 */
package com.nd.ele.android.barrier.main.inject.module;

import com.nd.ele.android.barrier.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;
  /**
   * These providers are held rather than resolved, so the services are created on the first get
   * and not at construction.
   */
  private final Provider<DataLayer.LevelGameGatewayService> levelGameGatewayServiceProvider;
  private final Provider<DataLayer.BusinessCourseGatewayService> businessCourseGatewayServiceProvider;
  private final Provider<DataLayer.TrainGatewayService> trainGatewayServiceProvider;
  private final Provider<DataLayer.ExamService> examServiceProvider;
  
  public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module, Provider<DataLayer.LevelGameGatewayService> levelGameGatewayServiceProvider, Provider<DataLayer.BusinessCourseGatewayService> businessCourseGatewayServiceProvider, Provider<DataLayer.TrainGatewayService> trainGatewayServiceProvider, Provider<DataLayer.ExamService> examServiceProvider) {  
    // The asserts check the arguments only when assertions are enabled. Otherwise a null provider
    // shows up as a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert levelGameGatewayServiceProvider != null;
    this.levelGameGatewayServiceProvider = levelGameGatewayServiceProvider;
    assert businessCourseGatewayServiceProvider != null;
    this.businessCourseGatewayServiceProvider = businessCourseGatewayServiceProvider;
    assert trainGatewayServiceProvider != null;
    this.trainGatewayServiceProvider = trainGatewayServiceProvider;
    assert examServiceProvider != null;
    this.examServiceProvider = examServiceProvider;
  }
  
  @Override
  public DataLayer get() {  
    // Java evaluates the arguments left to right, so an exception while creating one service stops
    // the later ones from being built.
    DataLayer provided = module.provideDataLayer(levelGameGatewayServiceProvider.get(), businessCourseGatewayServiceProvider.get(), trainGatewayServiceProvider.get(), examServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * DaggerProAppComponent.initialize uses this static entry, which is the same as calling the
   * constructor.
   */
  public static Factory<DataLayer> create(DataLayerModule module, Provider<DataLayer.LevelGameGatewayService> levelGameGatewayServiceProvider, Provider<DataLayer.BusinessCourseGatewayService> businessCourseGatewayServiceProvider, Provider<DataLayer.TrainGatewayService> trainGatewayServiceProvider, Provider<DataLayer.ExamService> examServiceProvider) {  
    return new DataLayerModule_ProvideDataLayerFactory(module, levelGameGatewayServiceProvider, businessCourseGatewayServiceProvider, trainGatewayServiceProvider, examServiceProvider);
  }
}
