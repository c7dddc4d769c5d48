/*
 * Lets DBFlow store a HashMap column as a JSON string through ConvertUtils; a null map, or an
 * empty or unparsable string, becomes null.
 */
package com.nd.hy.android.elearning.course.data.model.converter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;

public class HashMapConverter extends TypeConverter<String, HashMap> {
    @Override
    public String getDBValue(HashMap model) {
        return ConvertUtils.getDBValue(model);
    }

    @Override
    public HashMap getModelValue(String data) {
        return ConvertUtils.getModelValue(data, HashMap.class);
    }
}
