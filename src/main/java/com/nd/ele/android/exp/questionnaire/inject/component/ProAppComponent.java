package com.nd.ele.android.exp.questionnaire.inject.component;

import com.nd.ele.android.exp.questionnaire.inject.module.DataLayerModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The component Dagger builds for the questionnaire pages.
 */
@Singleton
@Component(modules = {
        DataLayerModule.class
})
public interface ProAppComponent extends AppComponent {
}
