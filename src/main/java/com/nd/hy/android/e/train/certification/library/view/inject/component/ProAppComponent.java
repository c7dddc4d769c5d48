package com.nd.hy.android.e.train.certification.library.view.inject.component;

import com.nd.hy.android.e.train.certification.library.view.inject.module.DataLayerModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The pages' component Dagger builds from DataLayerModule (DaggerProAppComponent).
 */
@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent {
}
