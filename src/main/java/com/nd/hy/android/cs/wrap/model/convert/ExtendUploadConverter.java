package com.nd.hy.android.cs.wrap.model.convert;

import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * Stores an upload task's extra data (expiry, alias, meta and info JSON, full path) as one text
 * column of JSON.
 */
public class ExtendUploadConverter extends TypeConverter<String, ExtendUploadData> {

    @Override
    public String getDBValue(ExtendUploadData model) {
        return ConvertUtil.getDBValue(model);
    }

    @Override
    public ExtendUploadData getModelValue(String data) {
        return ConvertUtil.getModelValue(data, ExtendUploadData.class);
    }
}
