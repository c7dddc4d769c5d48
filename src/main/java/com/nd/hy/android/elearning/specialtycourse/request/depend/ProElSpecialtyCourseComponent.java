package com.nd.hy.android.elearning.specialtycourse.request.depend;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped component built from ElSpecialtyCourseDataModule; it adds nothing beyond the
 * inherited inject methods.
 */
@Singleton
@Component(modules = {ElSpecialtyCourseDataModule.class})
public interface ProElSpecialtyCourseComponent extends ElSpecialtyCourseManagerComponent {

}
