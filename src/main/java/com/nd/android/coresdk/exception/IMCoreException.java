/*
 * A checked exception for IM core failures; it can be built empty, with a message, or around a
 * cause.
 */
package com.nd.android.coresdk.exception;

import com.nd.sdp.imapp.fix.Hack;

/**
 * IM异常
 *
 */
public class IMCoreException extends Exception {

    public IMCoreException(){
        super();
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IMCoreException(String error) {
        super(error);
    }

    public IMCoreException(Throwable cause) {
        super(cause);
    }
}
