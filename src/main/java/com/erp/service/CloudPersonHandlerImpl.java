package com.erp.service;

import android.content.Intent;
import android.util.Log;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.IEventHandler;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 处理 CloudPersonComponent 转发过来的重新登录事件
 */
public class CloudPersonHandlerImpl implements IEventHandler {

    /**
     * No method sets this back to true, so the relogin work runs once for as long as this instance
     * stays registered with AppFactory.
     */
    private boolean isFirst = true;

    public CloudPersonHandlerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable receiveEvent(SmcContext context, String eventName, MapScriptable params) {
        // Other event names skip the block and reach the null return untouched.
        if("relogin_falg_event".equals(eventName)){
            //只处理第一次
            if(!isFirst){
                return null;
            }


            // Cleared before the asynchronous load starts, so a second relogin event arriving
            // while user info is still loading is also dropped.
            isFirst = false;
            //处理重新登录
            //1 打印日志
            Log.i("CloudOfficeUserInit","--------openTab---setReLoginClearPersonInfo ");

            CloudPersonInfoBz.setReLoginClearPersonInfo(true);

            // The Android context comes from the SmcContext passed with the event, not from a
            // stored field.
            CloudPersonInfoBz.initUserInfo(context.getContext(),
                    new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onUserExternalInfoGetted(boolean isSuccess) {
                        }

                        @Override
                        public void onUidAndOidGetted(boolean isSuccess) {
                            // Unlike CloudPersonComponent there is no isInit guard, so every
                            // successful callback repeats the config check and may call
                            // startService again.
                            if(isSuccess){

                                // 根据配置文件是否启动本地同步服务
                                IConfigManager configManager = AppFactory.instance()
                                        .getConfigManager();

                                // 读取待办的配置文件
                                IConfigBean todoConfigBean = configManager
                                        .getComponentConfigBean("com.nd.erp.todo");

                                // 读取日程的配置文件
                                IConfigBean timeConfigBean = configManager
                                        .getComponentConfigBean("com.nd.erp.timetable");

                                // 读取用户的配置文件
                                IConfigBean userConfigBean = configManager
                                        .getComponentConfigBean("com.nd.erp.userlibrary");

                                if ((todoConfigBean != null && todoConfigBean
                                        .getPropertyBool("cloudServer", false))
                                        || (timeConfigBean != null && timeConfigBean
                                        .getPropertyBool(
                                                "cloudServer", false))
                                        || (userConfigBean != null && userConfigBean
                                        .getPropertyBool(
                                                "cloudServer", true))) {

                                    Log.i("CloudOfficeUserInit","------ 开启同步服务");
                                    context.getContext().startService(
                                            new Intent(context.getContext(),
                                                    SyncService.class));
                                }
                            }
                        }
                    });
        }

        // The result is null on every path, including the handled relogin event.
        return null;
    }
}
