/*
 * Adapts DataLayerModule.provideAnswerService to the Factory interface, so a component can obtain
 * an AnswerService each time it needs one.
 */
package com.nd.ele.android.exp.container.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideAnswerServiceFactory
        implements Factory<DataLayer.AnswerService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideAnswerServiceFactory(DataLayerModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Calls the module on every get and keeps no cache, so any reuse depends on a wrapping
     * ScopedProvider. A null result throws NullPointerException because this binding is not
     * nullable.
     */
    @Override
    public DataLayer.AnswerService get() {

        DataLayer.AnswerService answerService =
                module.provideAnswerService();
        if (answerService == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return answerService;
    }

    /**
     * Static creation point used by the component's initialize.
     */
    public static Factory<DataLayer.AnswerService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideAnswerServiceFactory(module);
    }
}
