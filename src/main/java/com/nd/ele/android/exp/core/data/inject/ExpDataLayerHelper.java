/*
 * Enum singleton that gives the rest of the code one shared DataLayer, plus shortcut getters for
 * each of its services.
 */
package com.nd.ele.android.exp.core.data.inject;

import com.nd.ele.android.exp.core.data.inject.component.AppComponent;
import com.nd.ele.android.exp.data.service.DataLayer;

import javax.inject.Inject;

public enum ExpDataLayerHelper {
    INSTANCE;

    /**
     * Set by field injection while the constructor runs, so it cannot be private; every getter
     * below dereferences it.
     */
    @Inject
    DataLayer mDataLayer;

    /**
     * Runs once, when INSTANCE is first touched, so mDataLayer is filled by the component from
     * AppComponent.Instance before any getter can be reached.
     */
    ExpDataLayerHelper() {
        AppComponent
                .Instance
                .get()
                .inject(this);
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public DataLayer.ResourceGatewayService getResourceService(){
        return mDataLayer.getResourceGatewayService();
    }

    public DataLayer.AnswerService getAnswerService(){
        return mDataLayer.getAnswerService();
    }

    public DataLayer.AnswerDbService getAnswerDbService(){
        return mDataLayer.getAnswerDbService();
    }

    public DataLayer.MarkService getMarkService(){
        return mDataLayer.getMarkService();
    }

    public DataLayer.PkGatewayService getPkGatewayService(){
        return mDataLayer.getPkGatewayService();
    }

    public DataLayer.ElearningGatewayService getElearningService(){
        return mDataLayer.getElearningGatewayService();
    }

    public DataLayer.WqGatewayService getWqGatewayService(){
        return mDataLayer.getWqGatewayService();
    }
}
