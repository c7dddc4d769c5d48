/*
 * Base class for the study stores that hands subclasses the four REST client interfaces. Each
 * getter builds a fresh EleMyStudyServiceManager and returns one of its clients, so this class
 * keeps no manager or client between calls.
 */
package com.nd.hy.android.elearning.mystudy.store.base;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.request.EnrollClientApi;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;
import com.nd.hy.android.elearning.mystudy.request.TaskClientApi;

/**
 * 用户学习记录Store基类
 */
public abstract class BaseMyStudyStore
{

    /**
     * 获取ClientApi
     * @return ClientApi
     */
    protected ClientApi getClientApi()
    {
        // PagerResultUserStudyUnitVoStore calls this once per request, so every fetch constructs
        // its own manager.
        return new EleMyStudyServiceManager().getClientApi();
    }

    /**
     * 获取服务对应的ClientApi
     * @return mServiceClientApi
     */
    protected ServiceClientApi getServiceClientApi(){
        return new EleMyStudyServiceManager().getmServiceClientApi();
    }

    /**
     * 获取服务对应的EnrollClientApi
     * @return mEnrollClientApi
     */
    protected EnrollClientApi getEnrollClientApi(){
        return new EleMyStudyServiceManager().getmEnrollClientApi();
    }

    /**
     * 获取服务对应的TaskClientApi
     * @return mTaskClientApi
     */
    protected TaskClientApi getTaskClientApi(){
        return new EleMyStudyServiceManager().getTaskClientApi();
    }
}
