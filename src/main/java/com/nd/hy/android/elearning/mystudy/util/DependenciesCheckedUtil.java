/*
 * Tells whether optional components are installed in the app, so callers can tell which features
 * are available. Three checks ask AppFactory.getComponent for a non-null ComponentBase, and two
 * ask componentExist on the IApfComponent. The Q&A and download checks also require the "emylearn"
 * channel. Each component ID matches the host of the related CmpLaunchUtil URI.
 */
package com.nd.hy.android.elearning.mystudy.util;

import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class DependenciesCheckedUtil {

    /**
     * 判断是否存在问答依赖组件
     * @return
     */
    public static boolean hasAnswerDependency() {
        // Both the channel and the component are needed; without the channel the result is false
        // even when the component is present.
        if (ChannelFactory.isContainChannel("emylearn")) {
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.component.ele-qa");
            if (componentBase != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否存在下载依赖组件
     * @return
     */
    public static boolean hasDownloadDependency(){
        if (ChannelFactory.isContainChannel("emylearn")) {
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-course");
            if (componentBase != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否存在常见问题组件
     * @return
     */
    public static boolean hasFaqDependency(){
        // Unlike the Q&A and download checks, no channel condition applies here.
        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-act");
        if (componentBase!=null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断订阅组件是否存在
     * @return
     */
    public static boolean hasSubscribeDependency(){
        // Uses componentExist on IApfComponent instead of getComponent.
        return AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.ele-subscription");

    }

    /**
     * 判断推荐课程组件是否存在
     * @return
     */
    public static boolean hasRecocourseDependency(){
        return AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.e-recommend-course");
    }
}
