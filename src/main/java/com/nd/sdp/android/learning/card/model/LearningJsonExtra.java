package com.nd.sdp.android.learning.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A unit's extra read from its JSON strings (LearningUnit.getExtra()): the first string into the
 * data of type T, the next into the second data of type S (Void where there is none), the types
 * being those a subclass gives; or made of such data.
 */
public abstract class LearningJsonExtra<T, S> implements ILearningExtra {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private T data;
    private S secondData;

    @SuppressWarnings("unchecked")
    protected LearningJsonExtra(String firstData, String... secondData) {
        Type[] types = dataTypes();
        this.data = (T) parse(firstData, types[0]);
        this.secondData = secondData.length > 0 ? (S) parse(secondData[0], types[1]) : null;
    }

    @SafeVarargs
    protected LearningJsonExtra(T data, S... secondData) {
        this.data = data;
        this.secondData = secondData.length > 0 ? secondData[0] : null;
    }

    public T getData() {
        return data;
    }

    public S getSecondData() {
        return secondData;
    }

    @Override
    public int getViewType() {
        return genViewType();
    }

    @Override
    public TempViewModel getViewModel(Context context, LearningUnit unit) {
        return genViewModel(context, unit);
    }

    protected abstract int genViewType();

    protected abstract TempViewModel genViewModel(Context context, LearningUnit unit);

    protected static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    private Type[] dataTypes() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != LearningJsonExtra.class) {
            cls = cls.getSuperclass();
        }
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
    }

    private static Object parse(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == Void.class) {
            return null;
        }
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructType(type));
        } catch (IOException e) {
            Log.w("LearningJsonExtra", "unreadable extra: " + json, e);
            return null;
        }
    }
}
