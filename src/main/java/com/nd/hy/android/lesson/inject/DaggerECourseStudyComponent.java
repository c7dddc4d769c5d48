/*
 * Builds the dependency graph for ECourseStudyComponent. The Builder collects the client, config
 * and view modules and creates a default for any not supplied. The constructor then runs
 * initialize, which wraps each module method in a factory and feeds those factories into members
 * injectors. The two inject methods hand a BaseManager or CourseStudyActivity to its injector,
 * which fills its fields from the providers. The client and user-record factories call their
 * module method on every get, so each injection receives a new instance.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.lesson.core.service.BaseManager;
import com.nd.hy.android.lesson.core.service.BaseManager_MembersInjector;
import com.nd.hy.android.lesson.core.service.StudyClientApi;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity_MembersInjector;
import com.nd.hy.android.lesson.core.views.common.ICourseJump;
import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.IUserRecordPolicy;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerECourseStudyComponent implements ECourseStudyComponent {
  private Provider<StudyClientApi> provideClientProvider;

  private MembersInjector<BaseManager> baseManagerMembersInjector;

  private Provider<ICourseStudyPolicy> provideViewPolicyProvider;

  private Provider<IUserRecordPolicy> provideUserRecordPolicyProvider;

  private Provider<ICourseJump> goEvaluationProvider;

  private MembersInjector<CourseStudyActivity> courseStudyActivityMembersInjector;

  private DaggerECourseStudyComponent(Builder builder) {
    // Assertions run only when enabled; otherwise a null builder fails with a NullPointerException
    // inside initialize.
    assert builder != null;
    initialize(builder);
    
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build() with no modules set, so all three modules are default
   * instances.
   */
  public static ECourseStudyComponent create() {
    return builder().build();
  }

  /**
   * Order matters: each provider is assigned before the injector that captures it is created, or
   * the injector would hold null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideClientProvider =
        ECourseClientModule_ProvideClientFactory.create(builder.eCourseClientModule);

    this.baseManagerMembersInjector =
        BaseManager_MembersInjector.create((Provider) provideClientProvider);

    this.provideViewPolicyProvider =
        ECourseViewModule_ProvideViewPolicyFactory.create(builder.eCourseViewModule);

    this.provideUserRecordPolicyProvider =
        ECourseConfigModule_ProvideUserRecordPolicyFactory.create(builder.eCourseConfigModule);

    this.goEvaluationProvider = ECourseViewModule_GoEvaluationFactory.create(builder.eCourseViewModule);

    // The first argument is a no-op members injector that injects nothing itself; the activity's
    // fields come from the three providers.
    this.courseStudyActivityMembersInjector = CourseStudyActivity_MembersInjector.create(
        (MembersInjector) MembersInjectors.noOp(),
        (Provider) provideViewPolicyProvider,
        (Provider) provideUserRecordPolicyProvider,
        (Provider) goEvaluationProvider);
  }

  @Override
  public void inject(BaseManager baseManager) {
    baseManagerMembersInjector.injectMembers(baseManager);
  }

  @Override
  public void inject(CourseStudyActivity courseStudyActivity) {
    courseStudyActivityMembersInjector.injectMembers(courseStudyActivity);
  }

  /**
   * Each setter rejects null at once with a NullPointerException naming the module. A module left
   * unset is replaced with a default only when build runs.
   */
  public static final class Builder {
    private ECourseClientModule eCourseClientModule;

    private ECourseConfigModule eCourseConfigModule;

    private ECourseViewModule eCourseViewModule;

    private Builder() {
      
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    /**
     * The defaults are stored back into the builder's fields, so a second build on the same
     * builder reuses those module instances for a new component.
     */
    public ECourseStudyComponent build() {
      if (eCourseClientModule == null) {
        this.eCourseClientModule = new ECourseClientModule();
      }
      if (eCourseConfigModule == null) {
        this.eCourseConfigModule = new ECourseConfigModule();
      }
      if (eCourseViewModule == null) {
        this.eCourseViewModule = new ECourseViewModule();
      }
      return new DaggerECourseStudyComponent(this);
    }

    public Builder eCourseClientModule(ECourseClientModule eCourseClientModule) {
      if (eCourseClientModule == null) {
        throw new NullPointerException("eCourseClientModule");
      }
      this.eCourseClientModule = eCourseClientModule;
      return this;
    }

    public Builder eCourseConfigModule(ECourseConfigModule eCourseConfigModule) {
      if (eCourseConfigModule == null) {
        throw new NullPointerException("eCourseConfigModule");
      }
      this.eCourseConfigModule = eCourseConfigModule;
      return this;
    }

    public Builder eCourseViewModule(ECourseViewModule eCourseViewModule) {
      if (eCourseViewModule == null) {
        throw new NullPointerException("eCourseViewModule");
      }
      this.eCourseViewModule = eCourseViewModule;
      return this;
    }
  }
}
