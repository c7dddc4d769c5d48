package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A collection's result: the collection's id, or the error.
 */
public class ResultEntry implements Serializable {

    // Not a server field: set on the device.
    private long collectionId;

    // Not a server field: set on the device.
    private String message;

    // Not a server field: set on the device.
    private boolean success;

    public long getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
