package com.nd.sdp.livepush.core.base;

import com.torsavio.smartbaseutils.utils.L;

/**
 * Object: ApkLogger
 * Description: APK 里面调用的log 标签设置为livepushcomponent
 */

public class ApkLogger {

    /**
     * Returns a logger tagged "livepushcomponent" for calls made from the APK.
     */
    public static L get(){
        return  L.instance.makeCategory("livepushcomponent");
    }
}
