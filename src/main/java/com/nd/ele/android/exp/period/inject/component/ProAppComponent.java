package com.nd.ele.android.exp.period.inject.component;

import com.nd.ele.android.exp.period.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The component Dagger builds for the periodic and online exam pages.
 */
@Singleton
@Component(modules = {
        DataLayerModule.class
})
public interface ProAppComponent extends AppComponent {
}
