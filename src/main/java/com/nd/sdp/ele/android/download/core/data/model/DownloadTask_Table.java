package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The DBFlow columns of {@link DownloadTask}, as DBFlow's annotation processor makes them; written here,
 * as no processor runs in the build.
 */
public final class DownloadTask_Table {

    public static final LongProperty taskId = new LongProperty(DownloadTask.class, "taskId");

    public static final Property<String> title = new Property<>(DownloadTask.class, "title");

    public static final Property<String> description = new Property<>(DownloadTask.class, "description");

    public static final Property<String> extraData = new Property<>(DownloadTask.class, "extraData");

    public static final Property<DownloadStatus> status = new Property<>(DownloadTask.class, "status");

    public static final IntProperty progress = new IntProperty(DownloadTask.class, "progress");

    public static final LongProperty fileSize = new LongProperty(DownloadTask.class, "fileSize");

    public static final Property<String> error = new Property<>(DownloadTask.class, "error");

    public static final LongProperty createTime = new LongProperty(DownloadTask.class, "createTime");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{taskId,title,description,extraData,status,progress,fileSize,error,createTime};
    }

    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`taskId`": {
                return taskId;
            }
            case "`title`": {
                return title;
            }
            case "`description`": {
                return description;
            }
            case "`extraData`": {
                return extraData;
            }
            case "`status`": {
                return status;
            }
            case "`progress`": {
                return progress;
            }
            case "`fileSize`": {
                return fileSize;
            }
            case "`error`": {
                return error;
            }
            case "`createTime`": {
                return createTime;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
