package com.nd.hy.android.e.train.certification.library.view.inject.module;

import com.nd.hy.e.train.certification.data.service.DataLayer;
import com.nd.hy.e.train.certification.data.service.manager.TrainCertificationManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the pages' DataLayer to the training's manager; one of each per component.
 */
@Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.TrainCertificationService trainCertificationService) {
        return new DataLayer(trainCertificationService);
    }

    @Provides
    @Singleton
    public DataLayer.TrainCertificationService provideTrainCertificationService() {
        return new TrainCertificationManager();
    }
}
