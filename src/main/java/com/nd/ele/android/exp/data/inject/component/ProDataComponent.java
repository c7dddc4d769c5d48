package com.nd.ele.android.exp.data.inject.component;

import com.nd.ele.android.exp.data.inject.module.DataClientModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The data component Dagger builds from the client module.
 */
@Singleton
@Component(modules = {DataClientModule.class})
public interface ProDataComponent extends DataComponent {
}
