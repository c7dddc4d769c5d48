/*
 * Wires DataLayerModule into a ProAppComponent. initialize wraps each module factory in a
 * ScopedProvider, feeds the four service providers into the DataLayer provider, and hands that
 * provider to the presenter members injector. inject then sets the DataLayer on a
 * BaseBarrierPresenterImpl. Because ScopedProvider caches its first value, each service and the
 * DataLayer are built once per component instance and shared by every presenter it injects. A
 * second component built through builder() gets its own set.
 */
package com.nd.ele.android.barrier.main.inject.component;

import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.ele.android.barrier.main.inject.module.DataLayerModule;
import com.nd.ele.android.barrier.main.inject.module.DataLayerModule_ProvideBusinessCourseGatewayServiceFactory;
import com.nd.ele.android.barrier.main.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.ele.android.barrier.main.inject.module.DataLayerModule_ProvideExamServiceFactory;
import com.nd.ele.android.barrier.main.inject.module.DataLayerModule_ProvideLevelGameGatewayServiceFactory;
import com.nd.ele.android.barrier.main.inject.module.DataLayerModule_ProvideTrainGatewayServiceFactory;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenterImpl;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenterImpl_MembersInjector;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  /**
   * Each of these providers is filled once by initialize and never reassigned.
   */
  private Provider<DataLayer.LevelGameGatewayService> provideLevelGameGatewayServiceProvider;
  private Provider<DataLayer.BusinessCourseGatewayService> provideBusinessCourseGatewayServiceProvider;
  private Provider<DataLayer.TrainGatewayService> provideTrainGatewayServiceProvider;
  private Provider<DataLayer.ExamService> provideExamServiceProvider;
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<BaseBarrierPresenterImpl<BaseBarrierView>> baseBarrierPresenterImplMembersInjector;

  private DaggerProAppComponent(Builder builder) {  
    // The assert runs only when assertions are enabled. This private constructor is reached only
    // through Builder.build, which always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ProAppComponent create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {  
    // The four service providers are created first because the DataLayer factory takes them as
    // arguments. Creating it earlier would hand it null providers, which its asserts or its get
    // would then hit.
    this.provideLevelGameGatewayServiceProvider = ScopedProvider.create(DataLayerModule_ProvideLevelGameGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideBusinessCourseGatewayServiceProvider = ScopedProvider.create(DataLayerModule_ProvideBusinessCourseGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideTrainGatewayServiceProvider = ScopedProvider.create(DataLayerModule_ProvideTrainGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideExamServiceProvider = ScopedProvider.create(DataLayerModule_ProvideExamServiceFactory.create(builder.dataLayerModule));
    this.provideDataLayerProvider = ScopedProvider.create(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideLevelGameGatewayServiceProvider, provideBusinessCourseGatewayServiceProvider, provideTrainGatewayServiceProvider, provideExamServiceProvider));
    // The noOp injector means nothing is injected for the EleMvpPresenterImpl superclass. The
    // DataLayer itself is resolved when injectMembers runs, not here.
    this.baseBarrierPresenterImplMembersInjector = BaseBarrierPresenterImpl_MembersInjector.create(MembersInjectors.<com.nd.ele.android.mvp.presenter.EleMvpPresenterImpl<BaseBarrierView>>noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(BaseBarrierPresenterImpl<BaseBarrierView> baseSamplePresenter) {  
    baseBarrierPresenterImplMembersInjector.injectMembers(baseSamplePresenter);
  }

  public static final class Builder {
    private DataLayerModule dataLayerModule;
    
    private Builder() {  
    }
  
    public ProAppComponent build() {  
      // Without an explicit module, build uses a fresh DataLayerModule, so builder().build() and
      // create() give the same wiring.
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }
  
    /**
     * Sets the module that provides the data layer dependencies.
     */
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      // A null module is refused at once rather than being replaced by build's default.
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
