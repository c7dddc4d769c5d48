/*
 * DBFlow converter that stores a List<String> as a JSON array string through ConvertUtils and
 * rebuilds it as a list of String on read.
 */
package com.nd.hy.android.lesson.data.model.converter;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/**
 * String List 类型转换
 *
 */
public class StringListConverter extends TypeConverter<String, List<String>> {

    public StringListConverter() {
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
    public String getDBValue(List<String> model) {
        return ConvertUtils.getDBValue(model);
    }

    /**
     * 数据库值转换为Model值
     *
     * @param data 数据库值
     * @return Model值
     */
    @Override
    public List<String> getModelValue(String data) {
        // Null or empty column text, or text Jackson cannot parse, yields null rather than an
        // empty list.
        return ConvertUtils.getModelListValue(data, String.class);
    }
}
