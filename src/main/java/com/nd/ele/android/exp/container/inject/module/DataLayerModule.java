/*
 * Supplies the data layer for injection. Four provider methods each create a manager that
 * implements one DataLayer service interface, and provideDataLayer combines those four services
 * into one DataLayer. The Singleton marking makes each binding yield one instance per component.
 */
package com.nd.ele.android.exp.container.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.ExamManager;
import com.nd.ele.android.exp.data.service.manager.ExerciseCourseManager;
import com.nd.ele.android.exp.data.service.manager.WqManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataLayerModule {

    public DataLayerModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Receives its services as parameters rather than calling the other methods. This lets the
     * component pass in its scoped instances, so the DataLayer shares them with anything else that
     * injects those services.
     */
    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.ExamService examService,
                               DataLayer.AnswerService answerService,
                               DataLayer.ExerciseCourseService exerciseCourseService,
                               DataLayer.WqService wqService) {
        return new DataLayer(
                examService,
                answerService,
                exerciseCourseService,
                wqService);
    }

    @Provides
    @Singleton
    public DataLayer.ExamService provideExamService() {
        // Every call creates a new manager. Sharing comes only from the component's scoping, as do
        // the other three service methods.
        return new ExamManager();
    }

    @Provides
    @Singleton
    public DataLayer.AnswerService provideAnswerService() {
        return new AnswerManager();
    }

    @Provides
    @Singleton
    public DataLayer.ExerciseCourseService provideExerciseCourseService() {
        return new ExerciseCourseManager();
    }

    @Provides
    @Singleton
    public DataLayer.WqService provideWqService() {
        return new WqManager();
    }
}
