/*
 * Converts model objects to JSON strings and back with Jackson, so models can be stored as text
 * values and read again. Serialization, getModel and getModelListValue use the shared mapper from
 * ObjectMapperUtils. getModelValue builds a new default ObjectMapper on each call, so any setup on
 * the shared mapper does not apply to it. When the input is null or empty, or when Jackson throws,
 * each method prints the stack trace if there is one and returns null instead of throwing.
 */
package com.nd.hy.android.elearning.specialtycourse.module.converter;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    public ConvertUtils() {
        // This branch never runs because Boolean.FALSE unboxes to false; its only effect is to put
        // a reference to Hack in the code.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getDBValue(Object model) {

        String object = null;
        if (model != null) {

            try {
                object = ObjectMapperUtils.getMapperInstance().writeValueAsString(model);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static <T> T getModelValue(String data, Class<T> clazz) {

        T model = null;

        // TextUtils.isEmpty is true for both null and "", so either input returns null without
        // parsing.
        if (!TextUtils.isEmpty(data)) {

            ObjectMapper objectMapper = new ObjectMapper();
            try {
                model = objectMapper.readValue(data, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return model;
    }

    public static <T> T getModel(String data, Class<T> clazz) {

        T model = null;

        if (!TextUtils.isEmpty(data)) {

            ObjectMapper objectMapper = ObjectMapperUtils.getMapperInstance();
            try {
                model = objectMapper.readValue(data, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return model;
    }


    public static <T> List<T> getModelListValue(String data, Class<T> clazz) {

        List<T> model = null;

        if (!TextUtils.isEmpty(data)) {

            // Builds the type ArrayList<clazz> so that each element is read as clazz and not as a
            // generic map; for example, "[{..},{..}]" with Foo.class gives a two-element
            // List<Foo>.
            JavaType javaType = ObjectMapperUtils.constructParametricType(ArrayList.class, clazz);
            try {
                model = ObjectMapperUtils.getMapperInstance().readValue(data, javaType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return model;
    }

}
