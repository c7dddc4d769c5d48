package com.nd.ele.android.exp.core.data.inject.component;

import com.nd.ele.android.exp.core.data.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The component Dagger builds for the exam player's core.
 */
@Singleton
@Component(modules = {
        DataLayerModule.class
})
public interface ProAppComponent extends AppComponent {
}
