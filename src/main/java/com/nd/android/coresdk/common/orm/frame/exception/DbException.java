package com.nd.android.coresdk.common.orm.frame.exception;

/** A failure of the IM SDK's ORM ({@link com.nd.android.coresdk.common.orm.frame.DbUtils}). */
public class DbException extends Exception {
    public DbException() {
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
