package com.nd.ele.android.exp.questionnaire.inject.module;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.manager.QuestionnaireGatewayManager;
import com.nd.ele.android.exp.data.service.manager.ExamManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The data layer of the questionnaire pages.
 */
@dagger.Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer provideDataLayer() {
        return new DataLayer(new QuestionnaireGatewayManager(), new ExamManager());
    }
}
