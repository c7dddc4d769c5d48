/*
 * Fills the seventeen API and logger fields of a BaseManager from Dagger providers. The static
 * create factory forwards its providers to the constructor in the same order, and the constructor
 * stores each one. Each later call to injectMembers pulls one value from every provider and writes
 * it straight into the matching field of the given manager, so those fields stay unset until that
 * call has run. Whether repeated injections share API objects depends on how each Provider scopes
 * its values, not on this class.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.service.api.AbilityApi;
import com.nd.ele.android.exp.data.service.api.AbilityGatewayApi;
import com.nd.ele.android.exp.data.service.api.AnswerApi;
import com.nd.ele.android.exp.data.service.api.ElearningGatewayApi;
import com.nd.ele.android.exp.data.service.api.ExamApi;
import com.nd.ele.android.exp.data.service.api.ExerciseCourseApi;
import com.nd.ele.android.exp.data.service.api.MarkApi;
import com.nd.ele.android.exp.data.service.api.OnlineExamGatewayApi;
import com.nd.ele.android.exp.data.service.api.PeriodApi;
import com.nd.ele.android.exp.data.service.api.PeriodGatewayApi;
import com.nd.ele.android.exp.data.service.api.PkApi;
import com.nd.ele.android.exp.data.service.api.PkGatewayApi;
import com.nd.ele.android.exp.data.service.api.QuestionnaireGatewayApi;
import com.nd.ele.android.exp.data.service.api.ResourceApi;
import com.nd.ele.android.exp.data.service.api.WqApi;
import com.nd.ele.android.exp.data.service.api.WqGatewayApi;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  /**
   * Providers are held rather than values, so values are only requested when injectMembers runs;
   * each field is final and set once in the constructor.
   */
  private final Provider<PkApi> mPkApiProvider;

  private final Provider<PkGatewayApi> mPkGatewayApiProvider;

  private final Provider<PeriodApi> mPeriodApiProvider;

  private final Provider<PeriodGatewayApi> mPeriodGatewayApiProvider;

  private final Provider<OnlineExamGatewayApi> mOnlineExamGatewayApiProvider;

  private final Provider<ResourceApi> mResourceApiProvider;

  private final Provider<ExamApi> mExamApiProvider;

  private final Provider<AnswerApi> mAnswerApiProvider;

  private final Provider<MarkApi> mMarkApiProvider;

  private final Provider<WqApi> mWqApiProvider;

  private final Provider<WqGatewayApi> mWqGatewayApiProvider;

  private final Provider<ExerciseCourseApi> mExerciseCourseApiProvider;

  private final Provider<AbilityGatewayApi> mAbilityGatewayApiProvider;

  private final Provider<AbilityApi> mAbilityApiProvider;

  private final Provider<ElearningGatewayApi> mElearningGatewayApiProvider;

  private final Provider<QuestionnaireGatewayApi> mQuestionnaireGatewayApiProvider;

  /**
   * Supplies the Retrofit RestAdapter.Log logger that is written to the manager's mLog field.
   */
  private final Provider<RestAdapter.Log> mLogProvider;

  /**
   * Every parameter has a distinct Provider type, so passing two of them in the wrong order fails
   * to compile instead of mixing up fields.
   */
  public BaseManager_MembersInjector(Provider<PkApi> mPkApiProvider,
      Provider<PkGatewayApi> mPkGatewayApiProvider,
      Provider<PeriodApi> mPeriodApiProvider,
      Provider<PeriodGatewayApi> mPeriodGatewayApiProvider,
      Provider<OnlineExamGatewayApi> mOnlineExamGatewayApiProvider,
      Provider<ResourceApi> mResourceApiProvider,
      Provider<ExamApi> mExamApiProvider,
      Provider<AnswerApi> mAnswerApiProvider,
      Provider<MarkApi> mMarkApiProvider,
      Provider<WqApi> mWqApiProvider,
      Provider<WqGatewayApi> mWqGatewayApiProvider,
      Provider<ExerciseCourseApi> mExerciseCourseApiProvider,
      Provider<AbilityGatewayApi> mAbilityGatewayApiProvider,
      Provider<AbilityApi> mAbilityApiProvider,
      Provider<ElearningGatewayApi> mElearningGatewayApiProvider,
      Provider<QuestionnaireGatewayApi> mQuestionnaireGatewayApiProvider,
      Provider<RestAdapter.Log> mLogProvider) {
    // These null checks are Java assert statements, so they only run when assertions are enabled;
    // without them a null provider is stored and fails as a NullPointerException at its get() call
    // in injectMembers.
    assert mPkApiProvider != null;
    this.mPkApiProvider = mPkApiProvider;
    assert mPkGatewayApiProvider != null;
    this.mPkGatewayApiProvider = mPkGatewayApiProvider;
    assert mPeriodApiProvider != null;
    this.mPeriodApiProvider = mPeriodApiProvider;
    assert mPeriodGatewayApiProvider != null;
    this.mPeriodGatewayApiProvider = mPeriodGatewayApiProvider;
    assert mOnlineExamGatewayApiProvider != null;
    this.mOnlineExamGatewayApiProvider = mOnlineExamGatewayApiProvider;
    assert mResourceApiProvider != null;
    this.mResourceApiProvider = mResourceApiProvider;
    assert mExamApiProvider != null;
    this.mExamApiProvider = mExamApiProvider;
    assert mAnswerApiProvider != null;
    this.mAnswerApiProvider = mAnswerApiProvider;
    assert mMarkApiProvider != null;
    this.mMarkApiProvider = mMarkApiProvider;
    assert mWqApiProvider != null;
    this.mWqApiProvider = mWqApiProvider;
    assert mWqGatewayApiProvider != null;
    this.mWqGatewayApiProvider = mWqGatewayApiProvider;
    assert mExerciseCourseApiProvider != null;
    this.mExerciseCourseApiProvider = mExerciseCourseApiProvider;
    assert mAbilityGatewayApiProvider != null;
    this.mAbilityGatewayApiProvider = mAbilityGatewayApiProvider;
    assert mAbilityApiProvider != null;
    this.mAbilityApiProvider = mAbilityApiProvider;
    assert mElearningGatewayApiProvider != null;
    this.mElearningGatewayApiProvider = mElearningGatewayApiProvider;
    assert mQuestionnaireGatewayApiProvider != null;
    this.mQuestionnaireGatewayApiProvider = mQuestionnaireGatewayApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
    if (Boolean.FALSE) System.out.println(Hack.class);
  }

  @Override
  public void injectMembers(BaseManager instance) {
    // A null target is rejected up front with an explicit message, before any provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, each from a single get() call; if a provider throws,
    // the fields before it are already set and the rest keep their previous values, leaving the
    // manager partly injected.
    instance.mPkApi = mPkApiProvider.get();
    instance.mPkGatewayApi = mPkGatewayApiProvider.get();
    instance.mPeriodApi = mPeriodApiProvider.get();
    instance.mPeriodGatewayApi = mPeriodGatewayApiProvider.get();
    instance.mOnlineExamGatewayApi = mOnlineExamGatewayApiProvider.get();
    instance.mResourceApi = mResourceApiProvider.get();
    instance.mExamApi = mExamApiProvider.get();
    instance.mAnswerApi = mAnswerApiProvider.get();
    instance.mMarkApi = mMarkApiProvider.get();
    instance.mWqApi = mWqApiProvider.get();
    instance.mWqGatewayApi = mWqGatewayApiProvider.get();
    instance.mExerciseCourseApi = mExerciseCourseApiProvider.get();
    instance.mAbilityGatewayApi = mAbilityGatewayApiProvider.get();
    instance.mAbilityApi = mAbilityApiProvider.get();
    instance.mElearningGatewayApi = mElearningGatewayApiProvider.get();
    instance.mQuestionnaireGatewayApi = mQuestionnaireGatewayApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  /**
   * Static factory equivalent to the constructor; it adds no checks of its own and returns the
   * injector typed as the MembersInjector interface.
   */
  public static MembersInjector<BaseManager> create(Provider<PkApi> mPkApiProvider,
      Provider<PkGatewayApi> mPkGatewayApiProvider,
      Provider<PeriodApi> mPeriodApiProvider,
      Provider<PeriodGatewayApi> mPeriodGatewayApiProvider,
      Provider<OnlineExamGatewayApi> mOnlineExamGatewayApiProvider,
      Provider<ResourceApi> mResourceApiProvider,
      Provider<ExamApi> mExamApiProvider,
      Provider<AnswerApi> mAnswerApiProvider,
      Provider<MarkApi> mMarkApiProvider,
      Provider<WqApi> mWqApiProvider,
      Provider<WqGatewayApi> mWqGatewayApiProvider,
      Provider<ExerciseCourseApi> mExerciseCourseApiProvider,
      Provider<AbilityGatewayApi> mAbilityGatewayApiProvider,
      Provider<AbilityApi> mAbilityApiProvider,
      Provider<ElearningGatewayApi> mElearningGatewayApiProvider,
      Provider<QuestionnaireGatewayApi> mQuestionnaireGatewayApiProvider,
      Provider<RestAdapter.Log> mLogProvider) {
    return new BaseManager_MembersInjector(mPkApiProvider, mPkGatewayApiProvider, mPeriodApiProvider, mPeriodGatewayApiProvider, mOnlineExamGatewayApiProvider, mResourceApiProvider, mExamApiProvider, mAnswerApiProvider, mMarkApiProvider, mWqApiProvider, mWqGatewayApiProvider, mExerciseCourseApiProvider, mAbilityGatewayApiProvider, mAbilityApiProvider, mElearningGatewayApiProvider, mQuestionnaireGatewayApiProvider, mLogProvider);
  }
}
