/*
 * Declares a class whose only member is a public no-argument constructor.
 */
package com.nd.anroid.im.groupshare.sdk.utils;

import com.nd.sdp.imapp.fix.Hack;

public class RandomFileGenerator {

    public RandomFileGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
