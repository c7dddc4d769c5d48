package com.nd.hy.e.train.certification.data.inject.component;

import com.nd.hy.e.train.certification.data.inject.module.DataClientModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The data component Dagger builds from DataClientModule (DaggerProDataComponent).
 */
@Singleton
@Component(modules = DataClientModule.class)
public interface ProDataComponent extends DataComponent {
}
