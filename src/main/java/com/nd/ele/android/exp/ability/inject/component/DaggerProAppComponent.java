/*
 * Implements ProAppComponent by wiring DataLayerModule's factories into caching providers and
 * building one members injector per base class. The Builder supplies the module, using a new
 * default one if none is set, and the constructor runs initialize once. Each inject call hands its
 * target to the matching injector, which was built with the shared DataLayer provider. Every
 * provider is wrapped in ScopedProvider, so each service and the DataLayer are created at most
 * once per component instance.
 */
package com.nd.ele.android.exp.ability.inject.component;

import com.nd.ele.android.exp.ability.inject.module.DataLayerModule;
import com.nd.ele.android.exp.ability.inject.module.DataLayerModule_ProvideAbilityGatewayServiceFactory;
import com.nd.ele.android.exp.ability.inject.module.DataLayerModule_ProvideAbilityServiceFactory;
import com.nd.ele.android.exp.ability.inject.module.DataLayerModule_ProvideAnswerServiceFactory;
import com.nd.ele.android.exp.ability.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.ele.android.exp.ability.inject.module.DataLayerModule_ProvideExamServiceFactory;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity_MembersInjector;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseDialogFragment;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseDialogFragment_MembersInjector;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseFragment;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseFragment_MembersInjector;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
    private MembersInjector<AbilityBaseCompatActivity> abilityBaseCompatActivityMembersInjector;
    private MembersInjector<AbilityBaseFragment> abilityBaseFragmentMembersInjector;
    private MembersInjector<AbilityBaseDialogFragment> abilityBaseDialogFragmentMembersInjector;
    /**
     * Each provider field is assigned once in initialize. It is then read by the providers and
     * injectors created after it.
     */
    private Provider<DataLayer.AbilityGatewayService> provideAbilityGatewayServiceProvider;
    private Provider<DataLayer.AbilityService> provideAbilityServiceProvider;
    private Provider<DataLayer.ExamService> provideExamServiceProvider;
    private Provider<DataLayer.AnswerService> provideAnswerServiceProvider;
    private Provider<DataLayer> provideDataLayerProvider;

    private DaggerProAppComponent(Builder builder) {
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
     * Same as builder().build() with the default DataLayerModule.
     */
    public static ProAppComponent create() {
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // ScopedProvider keeps the first object its factory returns, so every later get yields the
        // same gateway service. The three service providers below follow the same pattern.
        this.provideAbilityGatewayServiceProvider =
                ScopedProvider.create(
                        DataLayerModule_ProvideAbilityGatewayServiceFactory.create(
                                builder.dataLayerModule));

        this.provideAbilityServiceProvider =
                ScopedProvider.create(DataLayerModule_ProvideAbilityServiceFactory.create(builder.dataLayerModule));

        this.provideExamServiceProvider =
                ScopedProvider.create(DataLayerModule_ProvideExamServiceFactory.create(builder.dataLayerModule));

        this.provideAnswerServiceProvider =
                ScopedProvider.create(DataLayerModule_ProvideAnswerServiceFactory.create(builder.dataLayerModule));

        // This step must come after the four service providers. Their current field values are
        // passed in here, and a field still null at this point would hand the DataLayer factory a
        // null provider. The DataLayer is built from the cached services, so it shares them with
        // anything else using those providers.
        this.provideDataLayerProvider =
                ScopedProvider.create(
                        DataLayerModule_ProvideDataLayerFactory.create(
                                builder.dataLayerModule,
                                provideAbilityGatewayServiceProvider,
                                provideAbilityServiceProvider,
                                provideExamServiceProvider,
                                provideAnswerServiceProvider));
        // The injectors are created last because they capture provideDataLayerProvider. The no-op
        // injector passed first means nothing is injected at the supertype level.
        this.abilityBaseCompatActivityMembersInjector =
                AbilityBaseCompatActivity_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
        this.abilityBaseFragmentMembersInjector =
                AbilityBaseFragment_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
        this.abilityBaseDialogFragmentMembersInjector =
                AbilityBaseDialogFragment_MembersInjector.create(
                        (MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
    }

    /**
     * Delegates to the injector built with the shared DataLayer provider. The two overloads below
     * do the same for fragments and dialog fragments.
     */
    @Override
    public void inject(AbilityBaseCompatActivity baseActivity) {
        abilityBaseCompatActivityMembersInjector.injectMembers(baseActivity);
    }

    @Override
    public void inject(AbilityBaseFragment baseFragment) {
        abilityBaseFragmentMembersInjector.injectMembers(baseFragment);
    }

    @Override
    public void inject(AbilityBaseDialogFragment baseDialogFragment) {
        abilityBaseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
    }

    /**
     * Collects the optional module before construction. Each build call gives a new component with
     * its own cached objects, but all of them share the module held here.
     */
    public static final class Builder {
        private DataLayerModule dataLayerModule;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ProAppComponent build() {
            // A missing module is replaced by a new default one, so the factories never receive a
            // null module.
            if (dataLayerModule == null) {
                this.dataLayerModule = new DataLayerModule();
            }
            return new DaggerProAppComponent(this);
        }

        /**
         * Rejects null straight away, with the field name as the message. Without this check, a
         * null would reach build and be silently swapped for a default module.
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
