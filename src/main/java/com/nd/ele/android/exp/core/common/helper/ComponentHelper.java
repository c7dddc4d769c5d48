/*
 * Asks AppFactory whether a component is installed; two public checks each pass one fixed
 * component code to a single private lookup.
 */
package com.nd.ele.android.exp.core.common.helper;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 组件辅助类
 */
public class ComponentHelper {

    /**
     * 反馈组件是否存在
     *
     * @return true 存在，false 不存在
     */
    public static boolean isFeedbackComponentExist() {
        String componentCode = "com.nd.sdp.component.elearning-feedback-comp";
        return isComponentExist(componentCode);
    }

    /**
     * 报名组件是否存在
     *
     * @return true 存在，false 不存在
     */
    public static boolean isEnrollComponentExist() {
        String componentCode = "com.nd.sdp.component.elearn-enroll";
        return isComponentExist(componentCode);
    }


    /**
     * Queries AppFactory on every call and caches nothing, so the answer reflects the current
     * registry.
     */
    private static boolean isComponentExist(String componentId) {
        return AppFactory.instance().componentExist(componentId);
    }
}
