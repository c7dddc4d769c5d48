/*
 * Holds the backpack server base URL, which the DAOs put in front of their paths, plus switches
 * for SDK timing logs.
 */
package com.nd.android.backpacksystem.sdk.contants;

import com.nd.android.backpacksystem.sdk.BackpackSdkComponent;
import com.nd.android.backpacksystem.sdk.util.SdkLog;

/**
 * 配置信息
 */
public class BackpackSdkConfig
{
    public static String serverUrl;
    private static String environmentUrl;

    static {
        // Runs once when the class is loaded; if the "pack_url" property is missing, serverUrl
        // stays null until something outside assigns it.
        if( serverUrl == null )
        {
            serverUrl = BackpackSdkComponent.getServerUrl( "pack_url" );
        }
    }

    /**
     * 空实现，服务地址取自组件配置
     * @param environment
     */
    static public void setEnvironment( String environment ){
    }

    static public String getEnvironmentUrl() {
        // Nothing in this class assigns environmentUrl, so this returns null.
        return environmentUrl;
    }

    /**
     * 是否记录日志
     * @param isEnable
     */
    static public void setSdkExcuteTimeLoggable( boolean isEnable ){
        SdkLog.setEnableLog( isEnable );
    }

    /**
     * 设置日志记录的时间，大于该值的才会记录
     * @param minTime
     */
    static public void setSdkExcuteTimeLogFilter( int minTime ){
        SdkLog.setMinTime( minTime );
    }
}
