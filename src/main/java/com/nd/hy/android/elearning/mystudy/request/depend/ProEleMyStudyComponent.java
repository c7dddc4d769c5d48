package com.nd.hy.android.elearning.mystudy.request.depend;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped component built from EleMyStudyDataModule.
 */
@Singleton
@Component(modules = {EleMyStudyDataModule.class})
public interface ProEleMyStudyComponent extends EleMyStudyManagerComponent {
}
