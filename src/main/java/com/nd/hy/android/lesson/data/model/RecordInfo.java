package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;

/**
 * A live lesson's recording, stored with the live lesson.
 */
public class RecordInfo implements Serializable {


    public static class RecordInfoConverter extends TypeConverter<String, RecordInfo> {

        @Override
        public String getDBValue(RecordInfo model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public RecordInfo getModelValue(String data) {
            return ConvertUtils.getModelValue(data, RecordInfo.class);
        }
    }
}
