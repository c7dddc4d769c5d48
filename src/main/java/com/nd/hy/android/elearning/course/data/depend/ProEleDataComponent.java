package com.nd.hy.android.elearning.course.data.depend;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {EleCourseDataModule.class})
public interface ProEleDataComponent extends EleCourseDataManagerComponent{


}
