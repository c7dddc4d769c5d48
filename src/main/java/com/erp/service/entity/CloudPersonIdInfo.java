/*
 * Holds a JSON result made of Code, Data, Message and ErrorMessage strings; fastjson fills and
 * reads it through the annotated accessors, and the Data and Code pairs bind to capitalized keys
 * equal to the field names.
 */
package com.erp.service.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CloudPersonIdInfo {
    private String Code;
    /**
     * Data stays a raw string here; this class does not parse any structure inside it.
     */
    private String Data;
    private String Message;
    private String ErrorMessage;

    @JSONField(name = "Data")
    public String getData() {
        return Data;
    }

    @JSONField(name = "Data")
    public void setData(String data) {
        Data = data;
    }

    @JSONField(name = "Code")
    public String getCode() {
        return Code;
    }

    @JSONField(name = "Code")
    public void setCode(String code) {
        Code = code;
    }

    @JSONField(name = "Message")
    public String getMessage() {
        return Message;
    }

    @JSONField(name = "")
    public void setMessage(String message) {
        Message = message;
    }

    @JSONField(name = "")
    public String getErrorMessage() {
        return ErrorMessage;
    }

    @JSONField(name = "")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
