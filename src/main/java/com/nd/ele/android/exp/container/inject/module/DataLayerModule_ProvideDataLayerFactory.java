/*
 * Builds a DataLayer by asking four service providers for their instances and passing them to
 * DataLayerModule.provideDataLayer. Holding providers rather than services means no service is
 * created until the first get.
 */
package com.nd.ele.android.exp.container.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
    private final DataLayerModule module;
    private final Provider<DataLayer.ExamService> examServiceProvider;
    private final Provider<DataLayer.AnswerService> answerServiceProvider;
    private final Provider<DataLayer.ExerciseCourseService> exerciseCourseServiceProvider;
    private final Provider<DataLayer.WqService> wqServiceProvider;

    public DataLayerModule_ProvideDataLayerFactory(
            DataLayerModule module,
            Provider<DataLayer.ExamService> examServiceProvider,
            Provider<DataLayer.AnswerService> answerServiceProvider,
            Provider<DataLayer.ExerciseCourseService> exerciseCourseServiceProvider,
            Provider<DataLayer.WqService> wqServiceProvider) {
        // These asserts run only when assertions are enabled. Without them, a null provider shows
        // up as a NullPointerException on the first get.
        assert module != null;
        this.module = module;
        assert examServiceProvider != null;
        this.examServiceProvider = examServiceProvider;
        assert answerServiceProvider != null;
        this.answerServiceProvider = answerServiceProvider;
        assert exerciseCourseServiceProvider != null;
        this.exerciseCourseServiceProvider = exerciseCourseServiceProvider;
        assert wqServiceProvider != null;
        this.wqServiceProvider = wqServiceProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The arguments follow provideDataLayer's parameter order: exam, answer, exercise course, wq.
     * Each get fetches the services again, and when those providers are scoped, repeated calls
     * pass the same instances. A null DataLayer from the module throws NullPointerException.
     */
    @Override
    public DataLayer get() {

        DataLayer dataLayer =
                module.provideDataLayer(
                        examServiceProvider.get(),
                        answerServiceProvider.get(),
                        exerciseCourseServiceProvider.get(),
                        wqServiceProvider.get());
        if (dataLayer == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return dataLayer;
    }

    /**
     * Static creation point. The provider arguments must come in the same order as the
     * constructor's, since several share the Provider type and a swap in types would not compile.
     */
    public static Factory<DataLayer> create(
            DataLayerModule module,
            Provider<DataLayer.ExamService> examServiceProvider,
            Provider<DataLayer.AnswerService> answerServiceProvider,
            Provider<DataLayer.ExerciseCourseService> exerciseCourseServiceProvider,
            Provider<DataLayer.WqService> wqServiceProvider) {
        return new DataLayerModule_ProvideDataLayerFactory(
                module,
                examServiceProvider,
                answerServiceProvider,
                exerciseCourseServiceProvider,
                wqServiceProvider);
    }
}
