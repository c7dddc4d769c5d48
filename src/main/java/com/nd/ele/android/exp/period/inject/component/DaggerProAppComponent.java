/*
 * Wires the DataLayer object graph behind the AppComponent entry points. The Builder supplies a
 * DataLayerModule, falling back to a default one if none was set. initialize wraps each of the
 * nine service factories and the DataLayer factory in a ScopedProvider, so each object is created
 * once per component. It then builds one members injector for each of the four injectable types,
 * all from the same DataLayer provider. Each inject call only hands its target to the matching
 * injector.
 */
package com.nd.ele.android.exp.period.inject.component;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideAbilityGatewayServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideAbilityServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideAnswerServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideExamServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideMarkServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideOnlineExamGatewayServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvidePeriodGatewayServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvidePeriodServiceFactory;
import com.nd.ele.android.exp.period.inject.module.DataLayerModule_ProvideResourceGatewayServiceFactory;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity_MembersInjector;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseDialogFragment;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseDialogFragment_MembersInjector;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment_MembersInjector;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector_MembersInjector;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  /**
   * One cached provider per DataLayer service; the DataLayer factory pulls from these, so the
   * services inside the DataLayer are the instances these providers hold.
   */
  private Provider<DataLayer.PeriodService> providePeriodServiceProvider;
  private Provider<DataLayer.PeriodGatewayService> providePeriodGatewayServiceProvider;
  private Provider<DataLayer.OnlineExamGatewayService> provideOnlineExamGatewayServiceProvider;
  private Provider<DataLayer.AbilityGatewayService> provideAbilityGatewayServiceProvider;
  private Provider<DataLayer.AbilityService> provideAbilityServiceProvider;
  private Provider<DataLayer.ExamService> provideExamServiceProvider;
  private Provider<DataLayer.AnswerService> provideAnswerServiceProvider;
  private Provider<DataLayer.ResourceGatewayService> provideResourceGatewayServiceProvider;
  private Provider<DataLayer.MarkService> provideMarkServiceProvider;
  /**
   * Cached DataLayer provider; all four members injectors are built from this single provider.
   */
  private Provider<DataLayer> provideDataLayerProvider;
  private MembersInjector<PeriodBaseFragment> periodBaseFragmentMembersInjector;
  private MembersInjector<PeriodBaseDialogFragment> periodBaseDialogFragmentMembersInjector;
  private MembersInjector<PeriodBaseCompatActivity> periodBaseCompatActivityMembersInjector;
  private MembersInjector<PeriodDramaAnalyseDirector>
      periodDramaAnalyseDirectorMembersInjector;

  /**
   * Reachable only through Builder.build, which guarantees a non-null module before initialize
   * reads it.
   */
  private DaggerProAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component that uses the default DataLayerModule.
   */
  public static ProAppComponent create() {
    return builder().build();
  }

  /**
   * Order matters: the nine service providers must be assigned before the DataLayer factory is
   * created, and the DataLayer provider before the members injectors. Each create call stores the
   * references it is passed, so a field still null at that point would be captured as null.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider keeps the first result of get, so the module's provide method runs at most
    // once for this component.
    this.providePeriodServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvidePeriodServiceFactory.create(builder.dataLayerModule));
    this.providePeriodGatewayServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvidePeriodGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideOnlineExamGatewayServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideOnlineExamGatewayServiceFactory.create(
                builder.dataLayerModule));
    this.provideAbilityGatewayServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideAbilityGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideAbilityServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideAbilityServiceFactory.create(builder.dataLayerModule));
    this.provideExamServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideExamServiceFactory.create(builder.dataLayerModule));
    this.provideAnswerServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideAnswerServiceFactory.create(builder.dataLayerModule));
    this.provideResourceGatewayServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideResourceGatewayServiceFactory.create(builder.dataLayerModule));
    this.provideMarkServiceProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideMarkServiceFactory.create(builder.dataLayerModule));
    // Receives service providers rather than services, so nothing is built until the first
    // DataLayer get, which then creates all nine services through their cached providers.
    this.provideDataLayerProvider =
        ScopedProvider.create(
            DataLayerModule_ProvideDataLayerFactory.create(
                builder.dataLayerModule,
                providePeriodServiceProvider,
                providePeriodGatewayServiceProvider,
                provideOnlineExamGatewayServiceProvider,
                provideAbilityGatewayServiceProvider,
                provideAbilityServiceProvider,
                provideExamServiceProvider,
                provideAnswerServiceProvider,
                provideResourceGatewayServiceProvider,
                provideMarkServiceProvider));
    // The no-op supertype injector means members declared in a supertype receive nothing; only the
    // DataLayer provider is passed in.
    this.periodBaseFragmentMembersInjector =
        PeriodBaseFragment_MembersInjector.create(
            MembersInjectors.<PeriodBaseFragment>noOp(), provideDataLayerProvider);
    this.periodBaseDialogFragmentMembersInjector =
        PeriodBaseDialogFragment_MembersInjector.create(
            MembersInjectors.<PeriodBaseDialogFragment>noOp(), provideDataLayerProvider);
    this.periodBaseCompatActivityMembersInjector =
        PeriodBaseCompatActivity_MembersInjector.create(
            MembersInjectors.<PeriodBaseCompatActivity>noOp(), provideDataLayerProvider);
    // The raw MembersInjector cast lets the untyped no-op injector stand in for the director's
    // supertype injector.
    this.periodDramaAnalyseDirectorMembersInjector =
        PeriodDramaAnalyseDirector_MembersInjector.create(
            (MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
  }

  /**
   * Each inject hands its target to the injector built in initialize. Injecting the same object
   * twice runs the injector again, but it draws from the same cached provider.
   */
  @Override
  public void inject(PeriodBaseFragment fragment) {
    periodBaseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PeriodBaseDialogFragment dialogFragment) {
    periodBaseDialogFragmentMembersInjector.injectMembers(dialogFragment);
  }

  @Override
  public void inject(PeriodBaseCompatActivity activity) {
    periodBaseCompatActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PeriodDramaAnalyseDirector director) {
    periodDramaAnalyseDirectorMembersInjector.injectMembers(director);
  }

  /**
   * Collects the optional module override. build can be called more than once: each call gives a
   * separate component with its own cached services, but all of them share this builder's module
   * instance.
   */
  public static final class Builder {
    private DataLayerModule dataLayerModule;

    private Builder() {
        if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}  }

    public ProAppComponent build() {
      if (dataLayerModule == null) {
        this.dataLayerModule = new DataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }

    /**
     * Rejects null explicitly, so a null argument fails here rather than silently falling back to
     * the default module in build.
     */
    public Builder dataLayerModule(DataLayerModule dataLayerModule) {
      if (dataLayerModule == null) {
        throw new NullPointerException("dataLayerModule");
      }
      this.dataLayerModule = dataLayerModule;
      return this;
    }
  }
}
