package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The frame of the organisation api's answers: Code 1 is success, else the messages say why.
 */
public class AbstractReq {
    private int Code;
    private String Message;
    private String ErrorMessage;

    @JSONField(name = "Code")
    public int getCode() {
        return Code;
    }

    @JSONField(name = "Code")
    public void setCode(int code) {
        Code = code;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "Message")
    public void setMessage(String message) {
        Message = message;
    }

    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
