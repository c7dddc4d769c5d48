package com.nd.schoollife.common.bean;

/**
 * A failed forum request as a task hands it to its page: the server's (or "network_not_connection")
 * code and the message to show.
 */
public class SquareErrorBean {

    private String errorCode;
    private String msg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
