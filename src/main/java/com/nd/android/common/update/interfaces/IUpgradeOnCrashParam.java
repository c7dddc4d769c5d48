package com.nd.android.common.update.interfaces;

import android.content.Context;

import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 参数详情类
 */

public interface IUpgradeOnCrashParam {

    /**
     * @return App context
     */
    public Context getContext();

    /**
     * @return 需要增加的拦截器列表
     */
    public List<UpdateInterceptor> getInterceptorList();

    /**
     * 触发事件
     *
     * @param context context
     * @param eventName event name
     * @param valueScript 触发事件传递的数据对象，
     */
    public void triggerEvent(Context context, String eventName, MapScriptable valueScript);

    /**
     * 获取当前环境的值
     * @param key key
     * @return value
     */
    public String getEnvironment(String key);

    /**
     * @return 用户id
     */
    public Long getUid();

    /**
     * @return 提供线程池用于执行检查工作
     */
    public Executor getExecutor();
}
