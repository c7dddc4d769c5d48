/*
 * Holds the table name and the explicit column names that the UploadTask model and its DBFlow
 * adapter use in SQL.
 */
package com.nd.hy.android.cs.wrap.model;

/**
 * 数据库常量
 */
public interface DbConstants {

    interface Table {
        String UPLOAD_TASK = "UploadTask";
    }

    interface Column {
        String DATA = "data";
        String FAILED_MESSAGE = "failedMessage";
        String SESSION = "session";
        String DENTRY_ID = "dentryId";
    }
}
