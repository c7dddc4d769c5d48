/*
 * Adapts DataLayerModule.provideExamService to the Factory interface, letting a component request
 * an ExamService when needed.
 */
package com.nd.ele.android.exp.container.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExamServiceFactory
        implements Factory<DataLayer.ExamService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideExamServiceFactory(DataLayerModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Asks the module for a new service on every call, with no caching here; the component's
     * ScopedProvider provides reuse. A null result throws NullPointerException.
     */
    @Override
    public DataLayer.ExamService get() {

        DataLayer.ExamService examService =
                module.provideExamService();
        if (examService == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return examService;
    }

    public static Factory<DataLayer.ExamService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideExamServiceFactory(module);
    }
}
