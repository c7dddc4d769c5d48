package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The DBFlow columns of {@link DownloadResource}, as DBFlow's annotation processor makes them; written here,
 * as no processor runs in the build.
 */
public final class DownloadResource_Table {

    public static final LongProperty id = new LongProperty(DownloadResource.class, "id");

    public static final LongProperty taskId = new LongProperty(DownloadResource.class, "taskId");

    public static final Property<String> uri = new Property<>(DownloadResource.class, "uri");

    public static final Property<String> title = new Property<>(DownloadResource.class, "title");

    public static final Property<String> localPath = new Property<>(DownloadResource.class, "localPath");

    public static final LongProperty fileSize = new LongProperty(DownloadResource.class, "fileSize");

    public static final LongProperty downloadSize = new LongProperty(DownloadResource.class, "downloadSize");

    public static final Property<DownloadStatus> status = new Property<>(DownloadResource.class, "status");

    public static final Property<String> extraData = new Property<>(DownloadResource.class, "extraData");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id,taskId,uri,title,localPath,fileSize,downloadSize,status,extraData};
    }

    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`taskId`": {
                return taskId;
            }
            case "`uri`": {
                return uri;
            }
            case "`title`": {
                return title;
            }
            case "`localPath`": {
                return localPath;
            }
            case "`fileSize`": {
                return fileSize;
            }
            case "`downloadSize`": {
                return downloadSize;
            }
            case "`status`": {
                return status;
            }
            case "`extraData`": {
                return extraData;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
