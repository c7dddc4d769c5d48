/*
 * Declares how each DataLayer service is built, one manager class per service, and how the
 * DataLayer aggregate is assembled from all seven. The @Singleton marks tell the component to keep
 * one value per binding. DaggerProAppComponent does this by wrapping each factory in a
 * ScopedProvider, because these methods themselves return a new object on every call.
 */
package com.nd.ele.android.exp.core.data.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.AnswerDbManager;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.ElearningGatewayManager;
import com.nd.ele.android.exp.data.service.manager.MarkManager;
import com.nd.ele.android.exp.data.service.manager.PkGatewayManager;
import com.nd.ele.android.exp.data.service.manager.ResourceGatewayManager;
import com.nd.ele.android.exp.data.service.manager.WqGatewayManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataLayerModule {

    /**
     * Public no-argument constructor, which DaggerProAppComponent.Builder uses when no module is
     * supplied.
     */
    public DataLayerModule(){

    }

    /**
     * Each parameter is filled from another binding of this module and is passed on to the
     * DataLayer constructor in the same order.
     */
    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.PkGatewayService pkGatewayService,
                                      DataLayer.ResourceGatewayService resourceGatewayService,
                                      DataLayer.AnswerService answerService,
                                      DataLayer.AnswerDbService answerDbService,
                                      DataLayer.MarkService markService,
                                      DataLayer.ElearningGatewayService elearningGatewayService,
                                      DataLayer.WqGatewayService wqGatewayService) {

        return new DataLayer(pkGatewayService,
                resourceGatewayService,
                answerService,
                answerDbService,
                markService,
                elearningGatewayService,
                wqGatewayService);
    }

    @Singleton
    @Provides
    public DataLayer.ResourceGatewayService provideResourceService(){
        // Each service method builds a fresh manager; sharing comes only from the component's
        // scoping.
        return new ResourceGatewayManager();
    }

    @Singleton
    @Provides
    public DataLayer.AnswerService provideAnswerService(){
        return new AnswerManager();
    }

    @Singleton
    @Provides
    public DataLayer.AnswerDbService provideAnswerDbService() {
        return new AnswerDbManager();
    }

    @Singleton
    @Provides
    public DataLayer.MarkService provideMarkService(){
        return new MarkManager();
    }

    @Singleton
    @Provides
    public  DataLayer.PkGatewayService providePkService() {
        return new PkGatewayManager();
    }

    @Singleton
    @Provides
    public DataLayer.ElearningGatewayService provideElearningService() {
        return new ElearningGatewayManager();
    }

    @Singleton
    @Provides
    public DataLayer.WqGatewayService provideWqGatewayService() {
        return new WqGatewayManager();
    }
}
