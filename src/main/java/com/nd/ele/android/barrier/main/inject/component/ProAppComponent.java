/*
 * Singleton scope, with DataLayerModule as the only module, lets that module's @Singleton services
 * be cached once per component.
 */
package com.nd.ele.android.barrier.main.inject.component;

import com.nd.ele.android.barrier.main.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DataLayerModule.class})
public interface ProAppComponent extends AppComponent{

}
