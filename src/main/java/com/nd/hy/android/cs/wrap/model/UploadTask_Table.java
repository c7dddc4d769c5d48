/*
 * Declares one typed DBFlow property for each UploadTask column, so queries can name columns in a
 * type-checked way, as the adapter does with its eq condition on mTaskId. getAllColumnProperties
 * lists these properties in the same order that the adapter binds values. getProperty resolves a
 * column name to its property, and PROPERTY_CONVERTER offers that lookup through the
 * content-provider interface by delegating to it.
 */
package com.nd.hy.android.cs.wrap.model;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify.
 *
 */
public final class UploadTask_Table {
    /**
     * An unknown name passed through this converter raises the same IllegalArgumentException that
     * getProperty raises.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            return UploadTask_Table.getProperty(name);
        }
    };

    public static final Property<String> mTaskId = new Property<>(UploadTask.class, "mTaskId");

    /**
     * Typed as ExtendUploadData although the column stores text; the adapter's converter does the
     * translation.
     */
    public static final Property<ExtendUploadData> data = new Property<>(UploadTask.class, "data");

    public static final Property<String> mLocalFile = new Property<>(UploadTask.class, "mLocalFile");

    public static final Property<String> session = new Property<>(UploadTask.class, "session");

    /**
     * Numeric columns use LongProperty and IntProperty to match the long progress field and the
     * int state field.
     */
    public static final LongProperty mProgress = new LongProperty(UploadTask.class, "mProgress");

    public static final Property<String> dentryId = new Property<>(UploadTask.class, "dentryId");

    public static final IntProperty mState = new IntProperty(UploadTask.class, "mState");

    public static final Property<String> failedMessage = new Property<>(UploadTask.class, "failedMessage");

    public UploadTask_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // Each call builds a new array in the insert column order, so changing one caller's copy
        // has no effect on other callers.
        return new IProperty[]{mTaskId,data,mLocalFile,session,mProgress,dentryId,mState,failedMessage};
    }

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded adds backticks when they are missing, so both mState and `mState` reach
        // the matching case; matching is case-sensitive.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`mTaskId`": {
                return mTaskId;
            }
            case "`data`": {
                return data;
            }
            case "`mLocalFile`": {
                return mLocalFile;
            }
            case "`session`": {
                return session;
            }
            case "`mProgress`": {
                return mProgress;
            }
            case "`dentryId`": {
                return dentryId;
            }
            case "`mState`": {
                return mState;
            }
            case "`failedMessage`": {
                return failedMessage;
            }
            default: {
                // Unknown names, including column names from another table, end here instead of
                // returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
