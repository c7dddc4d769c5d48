/*
 * Turns model objects into JSON text for a database column and back, using Jackson; the DBFlow
 * type converters in this package and in the serializable models delegate both directions here.
 * Each method maps null or empty input to a null result. A Jackson failure is printed or logged
 * and also yields null, so callers get null both for a missing value and for unreadable data.
 */
package com.nd.hy.android.lesson.data.model.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.lesson.data.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换工具类
 *
 */
public class ConvertUtils {

    public ConvertUtils() {
        // Boolean.FALSE unboxes to false, so the print never runs; the only effect is that the
        // constructor refers to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数据库存储值
     *
     * @param model 实例模型
     * @return 解析后得到的数据库存储值
     */
    public static String getDBValue(Object model) {
        String result = null;
        if (model != null) {
            try {
                result = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取实例模型值
     *
     * @param data  数据库数据
     * @param clazz 实例模型
     * @param <T>   实际类型
     * @return 解析后得到的实例值
     */
    @SuppressWarnings({"unchecked"})
    public static <T> T getModelValue(String data, Class<T> clazz) {
        T result = null;
        if (!TextUtils.isEmpty(data)) {
            // Reads with a new default ObjectMapper on each call, not the shared instance that the
            // other two methods use.
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                result = objectMapper.readValue(data, clazz);
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        return result;
    }

    /**
     * 获取实例模型值列表
     *
     * @param data  数据库数据
     * @param clazz 实例模型
     * @param <T>   实际类型
     * @return 解析后得到的实例值列表
     */
    @SuppressWarnings({"unchecked"})
    public static <T> List<T> getModelListValue(String data, Class<T> clazz) {
        List<T> result = null;
        if (!TextUtils.isEmpty(data)) {
            // Builds the type ArrayList<clazz> so elements come back as clazz: "[1,2]" with
            // Integer.class gives [1, 2], not generic maps. Empty data yields null, not an empty
            // list.
            JavaType type = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
            try {
                result = ObjectMapperUtils.getMapperInstance().readValue(data, type);
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        return result;
    }
}
