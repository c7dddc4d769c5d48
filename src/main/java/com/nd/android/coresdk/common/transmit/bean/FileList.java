/*
 * Declares no fields or behaviour beyond a no-argument constructor.
 */
package com.nd.android.coresdk.common.transmit.bean;

import com.nd.sdp.imapp.fix.Hack;

public class FileList {

    public FileList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
