/*
 * Adapts DataLayerModule.provideExerciseCourseService to the Factory interface, so a component can
 * obtain an ExerciseCourseService when it needs one.
 */
package com.nd.ele.android.exp.container.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExerciseCourseServiceFactory
        implements Factory<DataLayer.ExerciseCourseService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideExerciseCourseServiceFactory(DataLayerModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Delegates to the module on every call and stores nothing, so each call can return a new
     * manager unless a ScopedProvider wraps this factory. A null result is rejected with
     * NullPointerException.
     */
    @Override
    public DataLayer.ExerciseCourseService get() {

        DataLayer.ExerciseCourseService exerciseCourseService =
                module.provideExerciseCourseService();
        if (exerciseCourseService == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return exerciseCourseService;
    }

    public static Factory<DataLayer.ExerciseCourseService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideExerciseCourseServiceFactory(module);
    }
}
