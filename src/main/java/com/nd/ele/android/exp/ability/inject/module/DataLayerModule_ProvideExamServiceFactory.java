/*
 * Adapts DataLayerModule.provideExamService to a Dagger Factory, which the component wraps in a
 * caching provider. get forwards to the module on every call and throws when the module returns
 * null.
 */
package com.nd.ele.android.exp.ability.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExamServiceFactory implements Factory<DataLayer.ExamService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideExamServiceFactory(DataLayerModule module) {
        // The module is checked only when assertions are enabled. Otherwise a null module fails at
        // the first get.
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataLayer.ExamService get() {
        DataLayer.ExamService provided = module.provideExamService();
        // The provision is not @Nullable, so a null exam service throws here and is never given to
        // DataLayer.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer.ExamService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideExamServiceFactory(module);
    }
}
