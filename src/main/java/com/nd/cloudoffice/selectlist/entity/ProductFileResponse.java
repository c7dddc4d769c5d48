/*
 * Wraps a paged attachment list from the server, with a status code, a message, an error message
 * and a total record count. Fastjson annotations map the capitalised fields to lowercase keys, and
 * the list itself is read from "data".
 */
package com.nd.cloudoffice.selectlist.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductFileResponse implements Serializable {
    /**
     * Exposed as the JSON key "code" through the annotated accessors below, not under the field
     * name Code.
     */
    private int Code;
    private String Message;
    private String ErrorMessage;
    private ArrayList<ProductFile> productFiles;
    /**
     * The total count of records on the server, which can be larger than the size of the list in
     * this response.
     */
    private int totalRecord;
    /**
     * The "data" array is read into productFiles. It stays null when the key is absent.
     */
    @JSONField(name="data")
    public ArrayList<ProductFile> getProductFiles() {
        return productFiles;
    }

    @JSONField(name="data")
    public void setProductFiles(ArrayList<ProductFile> productFiles) {
        this.productFiles = productFiles;
    }

    @JSONField(name = "totalRecord")
    public int getTotalRecord() {
        return totalRecord;
    }

    @JSONField(name = "totalRecord")
    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
    @JSONField(name = "code")
    public int getCode() {
        return Code;
    }
    @JSONField(name = "code")
    public void setCode(int code) {
        Code = code;
    }

    @JSONField(name = "message")
    public String getMessage() {
        return Message;
    }
    @JSONField(name = "message")
    public void setMessage(String message) {
        Message = message;
    }

    @JSONField(name = "errorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JSONField(name = "errorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
