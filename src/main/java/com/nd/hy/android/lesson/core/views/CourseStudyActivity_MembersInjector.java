/*
 * Fills the injected fields of a CourseStudyActivity. injectMembers first hands the instance to
 * the BaseToolbarActivity injector for its inherited fields. It then asks each of three providers
 * for a value and stores it in the matching activity field. The parent injector and providers are
 * fixed at construction, by the constructor or the static create factory, and are reused for every
 * instance injected.
 */
package com.nd.hy.android.lesson.core.views;

import com.nd.hy.android.lesson.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.lesson.core.views.common.ICourseJump;
import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.IUserRecordPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseStudyActivity_MembersInjector implements MembersInjector<CourseStudyActivity> {
  
  private final MembersInjector<BaseToolbarActivity> supertypeInjector;
  
  private final Provider<ICourseStudyPolicy> mCourseStudyPolicyProvider;
  
  private final Provider<IUserRecordPolicy> mUserRecordPolicyProvider;
  
  private final Provider<ICourseJump> mCourseJumpProvider;

  /**
   * The asserts only run when Java assertions are enabled; otherwise a null argument is stored and
   * fails on the first injectMembers call.
   */
  public CourseStudyActivity_MembersInjector(MembersInjector<BaseToolbarActivity> supertypeInjector, Provider<ICourseStudyPolicy> mCourseStudyPolicyProvider, Provider<IUserRecordPolicy> mUserRecordPolicyProvider, Provider<ICourseJump> mCourseJumpProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCourseStudyPolicyProvider != null;
    this.mCourseStudyPolicyProvider = mCourseStudyPolicyProvider;
    assert mUserRecordPolicyProvider != null;
    this.mUserRecordPolicyProvider = mUserRecordPolicyProvider;
    assert mCourseJumpProvider != null;
    this.mCourseJumpProvider = mCourseJumpProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(CourseStudyActivity instance) {
    // A null instance fails fast, before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so the subclass fields below are set on an instance whose
    // parent members are already populated.
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection, so whether two activities share one policy object
    // depends on how the provider scopes its values.
    instance.mCourseStudyPolicy = mCourseStudyPolicyProvider.get();
    instance.mUserRecordPolicy = mUserRecordPolicyProvider.get();
    instance.mCourseJump = mCourseJumpProvider.get();
  }

  /**
   * Static factory with the same arguments and checks as the constructor.
   */
  public static MembersInjector<CourseStudyActivity> create(MembersInjector<BaseToolbarActivity> supertypeInjector, Provider<ICourseStudyPolicy> mCourseStudyPolicyProvider, Provider<IUserRecordPolicy> mUserRecordPolicyProvider, Provider<ICourseJump> mCourseJumpProvider) {  
      return new CourseStudyActivity_MembersInjector(supertypeInjector, mCourseStudyPolicyProvider, mUserRecordPolicyProvider, mCourseJumpProvider);
  }
}
