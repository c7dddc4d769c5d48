/*
 * A Dagger members injector for CourseServiceManager holds one Provider for each injected field.
 * When injectMembers is called, it first runs the injector for the Enum supertype and then assigns
 * each field from its provider. create takes the same arguments as the constructor and returns a
 * new injector.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.client.AttendenceGateWayApi;
import com.nd.hy.android.lesson.data.client.ClientApi;
import com.nd.hy.android.lesson.data.client.ExamApi;
import com.nd.hy.android.lesson.data.client.ProgressApi;
import com.nd.hy.android.lesson.data.client.ServiceApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseServiceManager_MembersInjector implements MembersInjector<CourseServiceManager> {
  /**
   * Runs first in injectMembers, so anything injectable on the Enum supertype is handled before
   * this class's own fields.
   */
  private final MembersInjector<Enum<CourseServiceManager>> supertypeInjector;
  private final Provider<ClientApi> mClientApiProvider;
  private final Provider<ServiceApi> mServiceApiProvider;
  private final Provider<ExamApi> mExamApiProvider;
  private final Provider<ProgressApi> mProgressApiProvider;
  private final Provider<AttendenceGateWayApi> mAttendenceGateWayApiProvider;

  /**
   * The null checks are asserts and run only when assertions are enabled; otherwise a null
   * provider fails later, when injectMembers calls it.
   */
  public CourseServiceManager_MembersInjector(MembersInjector<Enum<CourseServiceManager>> supertypeInjector, Provider<ClientApi> mClientApiProvider, Provider<ServiceApi> mServiceApiProvider, Provider<ExamApi> mExamApiProvider, Provider<ProgressApi> mProgressApiProvider, Provider<AttendenceGateWayApi> mAttendenceGateWayApiProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mServiceApiProvider != null;
    this.mServiceApiProvider = mServiceApiProvider;
    assert mExamApiProvider != null;
    this.mExamApiProvider = mExamApiProvider;
    assert mProgressApiProvider != null;
    this.mProgressApiProvider = mProgressApiProvider;
    assert mAttendenceGateWayApiProvider != null;
    this.mAttendenceGateWayApiProvider = mAttendenceGateWayApiProvider;
  }

  @Override
  public void injectMembers(CourseServiceManager instance) {
    // The explicit check gives a clear message instead of a failure inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per field on each injection; whether it returns a new object or a
    // shared one depends on the provider.
    instance.mClientApi = mClientApiProvider.get();
    instance.mServiceApi = mServiceApiProvider.get();
    instance.mExamApi = mExamApiProvider.get();
    instance.mProgressApi = mProgressApiProvider.get();
    instance.mAttendenceGateWayApi = mAttendenceGateWayApiProvider.get();
  }

  public static MembersInjector<CourseServiceManager> create(MembersInjector<Enum<CourseServiceManager>> supertypeInjector, Provider<ClientApi> mClientApiProvider, Provider<ServiceApi> mServiceApiProvider, Provider<ExamApi> mExamApiProvider, Provider<ProgressApi> mProgressApiProvider, Provider<AttendenceGateWayApi> mAttendenceGateWayApiProvider) {  
      return new CourseServiceManager_MembersInjector(supertypeInjector, mClientApiProvider, mServiceApiProvider, mExamApiProvider, mProgressApiProvider, mAttendenceGateWayApiProvider);
  }
}
