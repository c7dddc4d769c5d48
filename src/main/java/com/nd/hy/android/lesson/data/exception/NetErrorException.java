/*
 * Wraps a network failure and its cause, and sets the code to ERROR_CODE (400), which getCode
 * returns boxed.
 */
package com.nd.hy.android.lesson.data.exception;

/**
 * 网络出错
 */
public class NetErrorException extends ShowToastException {

    public static final int ERROR_CODE = 400;

    private Integer mStatus ;

    public NetErrorException(String detailMessage, Throwable throwable){
        super(detailMessage, throwable);
        mStatus = ERROR_CODE;
    }

    public Integer getCode(){
        return mStatus;
    }
}
