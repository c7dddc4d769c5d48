/*
 * Checked exception that EOMSManager uses to wrap Org and DAO failures, carrying an int type that
 * stays 0 unless set through the two-argument constructor or setType.
 */
package com.nd.hy.android.eoms.exption;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义异常
 */
public class EmosException extends Exception {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EmosException(String detailMessage) {
        super(detailMessage);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EmosException(int type, Throwable throwable) {
        super(throwable);
        this.type = type;
    }

    public EmosException(Throwable throwable) {
        super(throwable);
    }

    public static EmosException transform(Throwable throwable) {
        // Returns an existing EmosException unchanged so it is not wrapped twice; any other
        // throwable becomes the cause of a new one.
        return throwable instanceof EmosException ? (EmosException) throwable : new EmosException(throwable);
    }
}
