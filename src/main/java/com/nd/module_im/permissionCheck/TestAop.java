/*
 * Holds one method that logs the given integer at error level under the tag "aop".
 */
package com.nd.module_im.permissionCheck;

import android.support.annotation.Keep;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

@Keep
public class TestAop {

    public TestAop() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * For example, age 30 logs "TestAop test age:30".
     */
    public void testSingleArgument(int age) {
        Log.e("aop","TestAop test age:" +age);
    }
}
