/*
 * Reports whether the share component is registered with the app factory, by looking it up by its
 * id and checking for a non-null result.
 */
package com.nd.ele.android.exp.data.util;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * 考试播放器依赖关系工具类
 */

public class ExamPlayerDependencyUtil {

    /**
     * 判断eleShare是否已经引入
     */
    public static boolean hasEleShareDependency() {
        ComponentBase shareComponent = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-share");
        return shareComponent != null;
    }
}
