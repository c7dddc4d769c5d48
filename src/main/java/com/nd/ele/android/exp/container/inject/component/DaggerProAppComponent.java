/*
 * Implements ProAppComponent by wrapping each DataLayerModule provider method in a scoped
 * provider. The DataLayer provider is then handed to member injectors for the three container base
 * classes. Builder supplies the module and creates a new one when none is given. The constructor
 * runs initialize once, so every provider and injector exists before any inject call. Each inject
 * method passes its target to the matching injector, and all three injectors draw from the one
 * provideDataLayerProvider.
 */
package com.nd.ele.android.exp.container.inject.component;

import com.nd.ele.android.exp.container.inject.module.DataLayerModule;
import com.nd.ele.android.exp.container.inject.module.DataLayerModule_ProvideAnswerServiceFactory;
import com.nd.ele.android.exp.container.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.ele.android.exp.container.inject.module.DataLayerModule_ProvideExamServiceFactory;
import com.nd.ele.android.exp.container.inject.module.DataLayerModule_ProvideExerciseCourseServiceFactory;
import com.nd.ele.android.exp.container.inject.module.DataLayerModule_ProvideWqServiceFactory;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseCompatActivity;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseCompatActivity_MembersInjector;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseDialogFragment;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseDialogFragment_MembersInjector;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment_MembersInjector;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
    /**
     * Each service provider wraps its factory in ScopedProvider. The first get calls the module,
     * and later gets return that same instance for the life of this component.
     */
    private Provider<DataLayer.ExamService> provideExamServiceProvider;
    private Provider<DataLayer.AnswerService> provideAnswerServiceProvider;
    private Provider<DataLayer.ExerciseCourseService> provideExerciseCourseServiceProvider;
    private Provider<DataLayer.WqService> provideWqServiceProvider;
    /**
     * Built on top of the four service providers, so the DataLayer it holds contains the same
     * scoped service instances that a direct get on those providers returns.
     */
    private Provider<DataLayer> provideDataLayerProvider;
    private MembersInjector<ContainerBaseFragment> containerBaseFragmentMembersInjector;
    private MembersInjector<ContainerBaseDialogFragment> containerBaseDialogFragmentMembersInjector;
    private MembersInjector<ContainerBaseCompatActivity> containerBaseCompatActivityMembersInjector;

    private DaggerProAppComponent(Builder builder) {
        // This check runs only when Java assertions are enabled; build always passes the Builder
        // itself here.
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
     * Shortcut for builder().build(), which uses a default DataLayerModule.
     */
    public static ProAppComponent create() {
        return builder().build();
    }

    /**
     * The casts of the noOp injectors to the raw MembersInjector type are why unchecked warnings
     * are suppressed here.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.provideExamServiceProvider =
                ScopedProvider.create(DataLayerModule_ProvideExamServiceFactory.create(builder.dataLayerModule));

        this.provideAnswerServiceProvider =
                ScopedProvider.create(DataLayerModule_ProvideAnswerServiceFactory.create(builder.dataLayerModule));

        this.provideExerciseCourseServiceProvider =
                ScopedProvider.create(
                        DataLayerModule_ProvideExerciseCourseServiceFactory.create(
                                builder.dataLayerModule));

        this.provideWqServiceProvider =
                ScopedProvider.create(DataLayerModule_ProvideWqServiceFactory.create(builder.dataLayerModule));

        // Must come after the four service assignments. create receives the providers' current
        // field values, so running this step first would pass it nulls.
        this.provideDataLayerProvider =
                ScopedProvider.create(
                        DataLayerModule_ProvideDataLayerFactory.create(
                                builder.dataLayerModule,
                                provideExamServiceProvider,
                                provideAnswerServiceProvider,
                                provideExerciseCourseServiceProvider,
                                provideWqServiceProvider));
        // MembersInjectors.noOp stands for a supertype that has nothing to inject, so only the
        // DataLayer provider gives this injector any work.
        this.containerBaseFragmentMembersInjector =
                ContainerBaseFragment_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
        this.containerBaseDialogFragmentMembersInjector =
                ContainerBaseDialogFragment_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
        this.containerBaseCompatActivityMembersInjector =
                ContainerBaseCompatActivity_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
    }

    @Override
    public void inject(ContainerBaseFragment target) {
        // Fills the fragment's injected members from provideDataLayerProvider. The dialog fragment
        // and activity methods below do the same with their own injectors.
        containerBaseFragmentMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ContainerBaseDialogFragment target) {
        containerBaseDialogFragmentMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ContainerBaseCompatActivity target) {
        containerBaseCompatActivityMembersInjector.injectMembers(target);
    }

    /**
     * Holds the optional module until build. Calling build again gives a separate component with
     * its own scoped instances, though it shares the same module object.
     */
    public static final class Builder {
        private DataLayerModule dataLayerModule;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ProAppComponent build() {
            // Supplies a default module, so a Builder with no setter calls still builds.
            if (dataLayerModule == null) {
                this.dataLayerModule = new DataLayerModule();
            }
            return new DaggerProAppComponent(this);
        }

        public Builder dataLayerModule(DataLayerModule dataLayerModule) {
            // Rejects null right away, so the error shows up here rather than later inside a
            // factory.
            if (dataLayerModule == null) {
                throw new NullPointerException("dataLayerModule");
            }
            this.dataLayerModule = dataLayerModule;
            return this;
        }
    }
}
