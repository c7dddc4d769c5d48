/*
 * Implements Dagger's MembersInjector for CourseServiceManager. It first runs the injector for the
 * Enum supertype, then fills the three @Inject API fields from their providers. create() and the
 * constructor take the same four collaborators in the same order.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.client.AuxoCourseApi;
import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.client.CourseNoteApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseServiceManager_MembersInjector
        implements MembersInjector<CourseServiceManager> {
  private final MembersInjector<Enum<CourseServiceManager>> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;
  private final Provider<CourseNoteApi> mCourseNoteApiProvider;
  private final Provider<AuxoCourseApi> mAuxoCourseApiProvider;

  public CourseServiceManager_MembersInjector(
      MembersInjector<Enum<CourseServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider,
      Provider<CourseNoteApi> mCourseNoteApiProvider,
      Provider<AuxoCourseApi> mAuxoCourseApiProvider) {
    // These asserts run only when Java assertions are enabled. With assertions off, a null
    // collaborator is stored here and fails only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mCourseNoteApiProvider != null;
    this.mCourseNoteApiProvider = mCourseNoteApiProvider;
    assert mAuxoCourseApiProvider != null;
    this.mAuxoCourseApiProvider = mAuxoCourseApiProvider;
  }

  @Override
  public void injectMembers(CourseServiceManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the class's own fields are set, so members on Enum are
    // handled first.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on every provider once; whether that returns a new or a shared
    // client depends on the provider's binding.
    instance.mClientApi = mClientApiProvider.get();
    instance.mCourseNoteApi = mCourseNoteApiProvider.get();
    instance.mAuxoCourseApi = mAuxoCourseApiProvider.get();
  }

  public static MembersInjector<CourseServiceManager> create(
      MembersInjector<Enum<CourseServiceManager>> supertypeInjector,
      Provider<ClientApi> mClientApiProvider,
      Provider<CourseNoteApi> mCourseNoteApiProvider,
      Provider<AuxoCourseApi> mAuxoCourseApiProvider) {
    return new CourseServiceManager_MembersInjector(
        supertypeInjector,
        mClientApiProvider,
        mCourseNoteApiProvider,
        mAuxoCourseApiProvider);
  }
}
