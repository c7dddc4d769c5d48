package com.nd.ele.collection.data;

/**
 * The answer to a save or a delete of a favorite: whether it worked, the favorite's id, or why not.
 */
public class ResultEntry {

    private boolean success;
    private long collectionId;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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
}
