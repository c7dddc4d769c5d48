package com.nd.hy.android.lesson.data.model.converter;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;

/**
 * Hash Map 类型转换
 *
 */
public class HashMapConverter extends TypeConverter<String, HashMap> {

    public HashMapConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Model值转换为数据库值
     *
     * @param model Model值
     * @return 数据库值
     */
    @Override
    public String getDBValue(HashMap model) {
        // Stored as JSON; a null map stays null.
        return ConvertUtils.getDBValue(model);
    }

    /**
     * 数据库值转换为Model值
     *
     * @param data 数据库值
     * @return Model值
     */
    @Override
    public HashMap getModelValue(String data) {
        // Read back with a fresh mapper as a raw HashMap, so nested values come back as generic
        // maps and lists.
        return ConvertUtils.getModelValue(data, HashMap.class);
    }
}
