/*
 * Base presenter for the barrier screens: its constructor asks the application component to fill
 * mDataLayer, and protected getters give subclasses that DataLayer or one of four of its gateway
 * services, looked up again on every call.
 */
package com.nd.ele.android.barrier.main.vp.base.presenter;

import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.ele.android.barrier.main.inject.component.AppComponent;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;
import com.nd.ele.android.mvp.presenter.EleMvpPresenterImpl;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

/**
 * 序章 - P 基类
 */
public class BaseBarrierPresenterImpl<V extends BaseBarrierView> extends EleMvpPresenterImpl<V> {

    /**
     * Set by the members injector during construction; it is package-private so that injector, in
     * the same package, can assign it directly.
     */
    @Inject
    DataLayer mDataLayer;

    @SuppressWarnings("unchecked")
    protected BaseBarrierPresenterImpl() {
        // The cast through the raw type lets a presenter with any V reach an inject method typed
        // for BaseBarrierView. It runs before subclass constructor bodies, so they can already
        // call the getters.
        AppComponent.Instance.get().inject((BaseBarrierPresenterImpl<BaseBarrierView>) (BaseBarrierPresenterImpl) this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数据层核心类
     *
     * @return 核心类
     */
    protected DataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * 获取Game模块
     *
     * @return 模块
     */
    protected DataLayer.LevelGameGatewayService getLevelGameGatewayService() {
        return mDataLayer.getLevelGameGatewayService();
    }

    /**
     * 课程关系模块
     *
     * @return 模块
     */
    protected DataLayer.BusinessCourseGatewayService getBusinessCourseGatewayService() {
        return mDataLayer.getBusinessCourseGatewayService();
    }

    /**
     * 培训网关模块
     *
     * @return 模块
     */
    protected DataLayer.TrainGatewayService getTrainGatewayService() {
        return mDataLayer.getTrainGatewayService();
    }

    /**
     *
     * 获取测验核心类
     * @return 模块
     */
    protected DataLayer.ExamService getExamService(){
        return mDataLayer.getExamService();
    }
}
