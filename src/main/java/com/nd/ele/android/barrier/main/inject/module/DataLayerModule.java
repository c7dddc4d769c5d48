/*
 * Supplies the four data services and the DataLayer that bundles them. Each method constructs a
 * new object, and @Singleton scoping in the component makes each one run at most once per
 * component.
 */
package com.nd.ele.android.barrier.main.inject.module;

import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.ele.android.barrier.data.service.manager.BusinessCourseGatewayManager;
import com.nd.ele.android.barrier.data.service.manager.ExamManager;
import com.nd.ele.android.barrier.data.service.manager.LevelGameGatewayManager;
import com.nd.ele.android.barrier.data.service.manager.TrainGatewayManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.LevelGameGatewayService levelGameGatewayService,
                                      DataLayer.BusinessCourseGatewayService businessCourseGatewayService,
                                      DataLayer.TrainGatewayService trainGatewayService,
                                      DataLayer.ExamService examService) {
        return new DataLayer(levelGameGatewayService, businessCourseGatewayService, trainGatewayService, examService);
    }

    @Provides
    @Singleton
    public DataLayer.LevelGameGatewayService provideLevelGameGatewayService() {
        // Each call creates a fresh manager; sharing comes only from the component's scoped
        // provider.
        return new LevelGameGatewayManager();
    }

    @Provides
    @Singleton
    public DataLayer.BusinessCourseGatewayService provideBusinessCourseGatewayService() {
        return new BusinessCourseGatewayManager();
    }

    @Provides
    @Singleton
    public DataLayer.TrainGatewayService provideTrainGatewayService() {
        return new TrainGatewayManager();
    }

    @Provides
    @Singleton
    public DataLayer.ExamService provideExamService() {
        return new ExamManager();
    }

}
