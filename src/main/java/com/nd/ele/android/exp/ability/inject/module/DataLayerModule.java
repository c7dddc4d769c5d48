/*
 * Declares how the four data services, and the DataLayer that bundles them, are created for
 * injection. Each service method returns a new manager object, and provideDataLayer receives those
 * services as arguments. Within a singleton-scoped component, the DataLayer and any other users of
 * the services therefore share the same four objects.
 */
package com.nd.ele.android.exp.ability.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.AbilityGatewayManager;
import com.nd.ele.android.exp.data.service.manager.AbilityManager;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.ExamManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * 数据层服务
 */
@Module
public class DataLayerModule {

    public DataLayerModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The component supplies these arguments from the four service provisions below. They are
     * passed to DataLayer in the same order.
     */
    @Singleton
    @Provides
    public DataLayer provideDataLayer(DataLayer.AbilityGatewayService abilityGatewayService,
                                      DataLayer.AbilityService abilityService,
                                      DataLayer.ExamService examService,
                                      DataLayer.AnswerService answerService) {
        return new DataLayer(abilityGatewayService, abilityService, examService, answerService);
    }

    @Singleton
    @Provides
    public DataLayer.AbilityGatewayService provideAbilityGatewayService() {
        return new AbilityGatewayManager();
    }

    @Singleton
    @Provides
    public DataLayer.AbilityService provideAbilityService() {
        return new AbilityManager();
    }

    @Singleton
    @Provides
    public DataLayer.ExamService provideExamService() {
        return new ExamManager();
    }

    @Singleton
    @Provides
    public DataLayer.AnswerService provideAnswerService() {
        return new AnswerManager();
    }
}
