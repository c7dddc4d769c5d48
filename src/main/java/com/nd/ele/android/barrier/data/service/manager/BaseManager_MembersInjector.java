/*
 * Dagger MembersInjector that fills a BaseManager's five @Inject fields. It holds one Provider per
 * field, fixed at construction, and each injectMembers call asks every provider for a value and
 * assigns it straight to the instance's package-private fields. Whether repeated calls yield the
 * same gateway objects depends on how the providers are scoped, not on this class.
 */
package com.nd.ele.android.barrier.data.service.manager;

import com.nd.ele.android.barrier.data.service.api.BusinessCourseGateway;
import com.nd.ele.android.barrier.data.service.api.ExamApi;
import com.nd.ele.android.barrier.data.service.api.LevelGameGateway;
import com.nd.ele.android.barrier.data.service.api.TrainGateway;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<LevelGameGateway> mLevelGameGatewayProvider;
  private final Provider<BusinessCourseGateway> mBusinessCourseGatewayProvider;
  private final Provider<TrainGateway> mTrainGatewayProvider;
  private final Provider<ExamApi> mExamApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  /**
   * The assertions reject null providers only when the JVM runs with assertions enabled; otherwise
   * a null provider is stored and fails later with a NullPointerException inside injectMembers.
   */
  public BaseManager_MembersInjector(
      Provider<LevelGameGateway> mLevelGameGatewayProvider,
      Provider<BusinessCourseGateway> mBusinessCourseGatewayProvider,
      Provider<TrainGateway> mTrainGatewayProvider,
      Provider<ExamApi> mExamApiProvider,
      Provider<RestAdapter.Log> mLogProvider) {  assert mLevelGameGatewayProvider != null;
    this.mLevelGameGatewayProvider = mLevelGameGatewayProvider;
    assert mBusinessCourseGatewayProvider != null;
    this.mBusinessCourseGatewayProvider = mBusinessCourseGatewayProvider;
    assert mTrainGatewayProvider != null;
    this.mTrainGatewayProvider = mTrainGatewayProvider;
    assert mExamApiProvider != null;
    this.mExamApiProvider = mExamApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void injectMembers(BaseManager instance) {
    // A null instance is rejected up front with an explicit message rather than failing at the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order; if a provider throws, the fields assigned before it
    // keep their new values and the later ones stay unset.
    instance.mLevelGameGateway = mLevelGameGatewayProvider.get();
    instance.mBusinessCourseGateway = mBusinessCourseGatewayProvider.get();
    instance.mTrainGateway = mTrainGatewayProvider.get();
    instance.mExamApi = mExamApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same five providers, so the same
   * null assertions apply.
   */
  public static MembersInjector<BaseManager> create(
      Provider<LevelGameGateway> mLevelGameGatewayProvider,
      Provider<BusinessCourseGateway> mBusinessCourseGatewayProvider,
      Provider<TrainGateway> mTrainGatewayProvider,
      Provider<ExamApi> mExamApiProvider,
      Provider<RestAdapter.Log> mLogProvider) {
    return new BaseManager_MembersInjector(mLevelGameGatewayProvider, mBusinessCourseGatewayProvider, mTrainGatewayProvider, mExamApiProvider, mLogProvider);
  }
}
