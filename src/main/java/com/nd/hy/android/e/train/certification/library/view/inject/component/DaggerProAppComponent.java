package com.nd.hy.android.e.train.certification.library.view.inject.component;

import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.e.train.certification.library.view.base.BaseDialogFragment;
import com.nd.hy.android.e.train.certification.library.view.base.BaseFragment;
import com.nd.hy.android.e.train.certification.library.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.e.train.certification.library.view.inject.module.DataLayerModule;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * The pages' component as Dagger generates it from ProAppComponent: one DataLayer (and one
 * service) per component, handed to each page's injector.
 */
public final class DaggerProAppComponent implements ProAppComponent {
  private final Provider<DataLayer> provideDataLayerProvider;

  private DaggerProAppComponent(final DataLayerModule module) {
    final Provider<DataLayer.TrainCertificationService> serviceProvider = ScopedProvider.create(new Factory<DataLayer.TrainCertificationService>() {
      @Override
      public DataLayer.TrainCertificationService get() {
        return module.provideTrainCertificationService();
      }
    });
    this.provideDataLayerProvider = ScopedProvider.create(new Factory<DataLayer>() {
      @Override
      public DataLayer get() {
        return module.provideDataLayer(serviceProvider.get());
      }
    });
  }

  public static AppComponent create() {
    return new DaggerProAppComponent(new DataLayerModule());
  }

  @Override
  public void inject(BaseActivity activity) {
    BaseActivity_MembersInjector.create(provideDataLayerProvider).injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    BaseFragment_MembersInjector.create(provideDataLayerProvider).injectMembers(fragment);
  }

  @Override
  public void inject(BaseDialogFragment dialogFragment) {
    // BaseDialogFragment has no injected field.
  }
}
