package com.nd.ele.android.exp.wq.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.WqManager;
import com.nd.ele.android.exp.data.service.manager.WqGatewayManager;
import com.nd.ele.android.exp.data.service.manager.ExamManager;
import com.nd.ele.android.exp.data.service.manager.AnswerManager;
import com.nd.ele.android.exp.data.service.manager.ResourceGatewayManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The data layer of the wrong-question book pages.
 */
@dagger.Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer provideDataLayer() {
        return new DataLayer(new WqManager(), new WqGatewayManager(), new ExamManager(), new AnswerManager(), new ResourceGatewayManager());
    }
}
