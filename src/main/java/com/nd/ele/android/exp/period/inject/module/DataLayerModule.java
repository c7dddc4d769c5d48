/*
 * Supplies the concrete manager behind each of the nine DataLayer service interfaces and assembles
 * them into one DataLayer. Each provide method is marked Singleton, and DaggerProAppComponent
 * wraps each one in a ScopedProvider, so per component every method runs once and its result is
 * reused.
 */
package com.nd.ele.android.exp.period.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.AbilityGatewayManager;
import com.nd.ele.android.exp.data.service.manager.AbilityManager;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.ExamManager;
import com.nd.ele.android.exp.data.service.manager.MarkManager;
import com.nd.ele.android.exp.data.service.manager.OnlineExamGatewayManager;
import com.nd.ele.android.exp.data.service.manager.PeriodGatewayManager;
import com.nd.ele.android.exp.data.service.manager.PeriodManager;
import com.nd.ele.android.exp.data.service.manager.ResourceGatewayManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {
    /**
     * Holds no state; the component builder creates one with this constructor when none is
     * supplied.
     */
    public DataLayerModule(){
        if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}
    }

    /**
     * Only combines the instances it is handed. The component passes its cached service
     * singletons, so the services inside the DataLayer are the same objects the component's
     * service providers hold.
     */
    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.PeriodService periodService,
                                      DataLayer.PeriodGatewayService periodGatewayService,
                                      DataLayer.OnlineExamGatewayService onlineExamGatewayService,
                                      DataLayer.AbilityGatewayService abilityGatewayService,
                                      DataLayer.AbilityService abilityService,
                                      DataLayer.ExamService examService,
                                      DataLayer.AnswerService answerService,
                                      DataLayer.ResourceGatewayService resourceGatewayService,
                                      DataLayer.MarkService markService) {
        return new DataLayer(periodService, periodGatewayService, onlineExamGatewayService, abilityGatewayService, abilityService, examService, answerService, resourceGatewayService, markService);
    }

    /**
     * Each service provider builds its manager with a no-argument constructor. A null from any of
     * them makes the matching factory throw NullPointerException instead of returning it.
     */
    @Provides
    @Singleton
    public DataLayer.PeriodService providePeriodService(){
        return new PeriodManager();
    }

    @Provides
    @Singleton
    public DataLayer.PeriodGatewayService providePeriodGatewayService(){
        return new PeriodGatewayManager();
    }

    @Provides
    @Singleton
    public DataLayer.OnlineExamGatewayService provideOnlineExamGatewayService(){
        return new OnlineExamGatewayManager();
    }

    @Provides
    @Singleton
    public DataLayer.AbilityGatewayService provideAbilityGatewayService(){
        return new AbilityGatewayManager();
    }

    @Provides
    @Singleton
    public DataLayer.AbilityService provideAbilityService(){
        return new AbilityManager();
    }

    @Provides
    @Singleton
    public DataLayer.ExamService provideExamService(){
        return new ExamManager();
    }

    @Provides
    @Singleton
    public DataLayer.AnswerService provideAnswerService(){
        return new AnswerManager();
    }

    @Provides
    @Singleton
    public DataLayer.ResourceGatewayService provideResourceGatewayService(){
        return new ResourceGatewayManager();
    }

    /**
     * Last of the nine services, and also the last argument to provideDataLayer.
     */
    @Provides
    @Singleton
    public DataLayer.MarkService provideMarkService(){
        return new MarkManager();
    }

}
