/*
 * Declares the singleton-scoped component over EleCourseDataModule; its inject method comes from
 * EleCourseDataManagerComponent.
 */
package com.nd.hy.android.lesson.data.depend;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {EleCourseDataModule.class})
public interface ProEleDataComponent extends EleCourseDataManagerComponent{


}
