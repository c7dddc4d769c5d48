/*
 * Dagger component over the client, config and view modules; its inject methods come from
 * CourseStudyComponent, as it declares none.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.lesson.core.inject.CourseStudyComponent;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
    ECourseClientModule.class,
    ECourseConfigModule.class,
    ECourseViewModule.class
})
public interface ECourseStudyComponent extends CourseStudyComponent {

}
