/*
 * Holds string constants naming events posted and received inside the settings component, used as
 * identifiers rather than as app-factory event names.
 */
package com.nd.setting.event;

/**
 * 组件内部事件名称静态类
 */
public class InternalEvents {
    public static final String EVENT_BUS_ON_PAGE_CONFIG_LOADED_IN_BACKGROUND = "com.nd.setting.guide.InternalEvents.EVENT_BUS_ON_PAGE_CONFIG_LOADED_IN_BACKGROUND";
    public static final String EVENT_BUS_ON_CHECK_NEW_VERSION_RESULT = "com.nd.setting.guide.InternalEvents.EVENT_BUS_ON_CHECK_NEW_VERSION_RESULT";
}
