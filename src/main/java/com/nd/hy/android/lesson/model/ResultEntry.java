package com.nd.hy.android.lesson.model;

import java.io.Serializable;

/**
 * The answer of a favourite request: whether it was done, and the favourite it made.
 */
public class ResultEntry implements Serializable {

    private long collectionId;
    private String message;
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
