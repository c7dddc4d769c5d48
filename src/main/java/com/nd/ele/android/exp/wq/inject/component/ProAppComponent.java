package com.nd.ele.android.exp.wq.inject.component;

import com.nd.ele.android.exp.wq.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The component Dagger builds for the wrong-question book pages.
 */
@Singleton
@Component(modules = {
        DataLayerModule.class
})
public interface ProAppComponent extends AppComponent {
}
