/*
 * Adapts provideDataLayer to a Dagger Factory that pulls each of the four services from its own
 * provider before calling the module. get resolves the providers in the order gateway, ability,
 * exam, answer, which matches the module method's parameters, and refuses a null result.
 * DaggerProAppComponent builds it through create with providers it has already made caching, so
 * the services passed in are shared rather than rebuilt.
 */
package com.nd.ele.android.exp.ability.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
    private final DataLayerModule module;
    private final Provider<DataLayer.AbilityGatewayService> abilityGatewayServiceProvider;
    private final Provider<DataLayer.AbilityService> abilityServiceProvider;
    private final Provider<DataLayer.ExamService> examServiceProvider;
    private final Provider<DataLayer.AnswerService> answerServiceProvider;

    public DataLayerModule_ProvideDataLayerFactory(
            DataLayerModule module,
            Provider<DataLayer.AbilityGatewayService> abilityGatewayServiceProvider,
            Provider<DataLayer.AbilityService> abilityServiceProvider,
            Provider<DataLayer.ExamService> examServiceProvider,
            Provider<DataLayer.AnswerService> answerServiceProvider) {
        // Each argument is checked only by assert, which runs when assertions are enabled. A null
        // provider would otherwise show up as a NullPointerException inside get.
        assert module != null;
        this.module = module;
        assert abilityGatewayServiceProvider != null;
        this.abilityGatewayServiceProvider = abilityGatewayServiceProvider;
        assert abilityServiceProvider != null;
        this.abilityServiceProvider = abilityServiceProvider;
        assert examServiceProvider != null;
        this.examServiceProvider = examServiceProvider;
        assert answerServiceProvider != null;
        this.answerServiceProvider = answerServiceProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataLayer get() {
        // Every call asks each provider again. With ScopedProvider wrappers these calls return the
        // cached services, whereas plain providers would build new ones each time.
        DataLayer provided = module.provideDataLayer(
                abilityGatewayServiceProvider.get(),
                abilityServiceProvider.get(),
                examServiceProvider.get(),
                answerServiceProvider.get());
        // A null DataLayer throws here, so it never reaches the injected base classes.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Called from DaggerProAppComponent.initialize with the service providers that have already
     * been scoped.
     */
    public static Factory<DataLayer> create(
            DataLayerModule module,
            Provider<DataLayer.AbilityGatewayService> abilityGatewayServiceProvider,
            Provider<DataLayer.AbilityService> abilityServiceProvider,
            Provider<DataLayer.ExamService> examServiceProvider,
            Provider<DataLayer.AnswerService> answerServiceProvider) {
        return new DataLayerModule_ProvideDataLayerFactory(
                module, abilityGatewayServiceProvider, abilityServiceProvider, examServiceProvider, answerServiceProvider);
    }
}
