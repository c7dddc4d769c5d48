/*
 * Hands out the shared logger under the push_sdk category.
 */
package com.nd.sdp.livepush.common.utils;

import com.torsavio.smartbaseutils.utils.L;

public class DebugUtils {

    public static L get(){
        return  L.instance.makeCategory("push_sdk");
    }

}
