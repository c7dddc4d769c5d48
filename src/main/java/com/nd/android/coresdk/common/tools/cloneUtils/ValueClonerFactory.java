/*
 * Single enum instance that picks a value cloner for ObjectCloner's field copy. resolveTypeKey
 * reduces a value's runtime class to a family key and caches the result per class. The key's name
 * is then looked up in one of two maps built once in the constructor: the shallow map, or the deep
 * one when crossCopy is set. Any key without an entry falls back to the default object cloner.
 */
package com.nd.android.coresdk.common.tools.cloneUtils;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.impl.ArrayNewValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.ArrayValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.DefaultValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.ListNewValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.ListValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.MapNewValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.MapValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.ObjectNewValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.ObjectValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.SetNewValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.impl.SetValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.interfaces.IValueCloner;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 值复制实现类的工厂
 */
public enum ValueClonerFactory {
    INSTANCE;

    /**
     * Shallow cloners by type name; written only in the constructor and read afterwards.
     */
    private Map<String, IValueCloner> clonersByName;

    private Map<String, IValueCloner> newClonersByName;

    /**
     * Maps a runtime class to its family key; a concurrent map because getCloner may run from
     * several threads, and concurrent misses just store the same result.
     */
    private Map<Class, Class> typeCache;

    ValueClonerFactory() {
        initCloners();
        initNewCloners();
        typeCache = new ConcurrentHashMap<>();

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    /**
     * 初始默认值拷贝类实现映射
     */
    private void initCloners() {

        clonersByName = new HashMap<>();

        DefaultValueCloner defCloner = new DefaultValueCloner();

        // Numbers and strings share one cloner instance; a String value matches by its own class
        // name since resolveTypeKey returns String unchanged.
        clonersByName.put(Number.class.getName(), defCloner);
        clonersByName.put(String.class.getName(), defCloner);

        // Array is only a marker key here: resolveTypeKey maps every array class to it.
        clonersByName.put(java.lang.reflect.Array.class.getName(), new ArrayValueCloner());
        clonersByName.put(List.class.getName(), new ListValueCloner());
        clonersByName.put(Map.class.getName(), new MapValueCloner());
        clonersByName.put(Set.class.getName(), new SetValueCloner());
        clonersByName.put("default", new ObjectValueCloner());
    }

    /**
     * 初始深度拷贝类实现映射
     */
    private void initNewCloners() {
        newClonersByName = new HashMap<>();

        DefaultValueCloner defCloner = new DefaultValueCloner();

        newClonersByName.put(Number.class.getName(), defCloner);
        newClonersByName.put(String.class.getName(), defCloner);

        newClonersByName.put(java.lang.reflect.Array.class.getName(), new ArrayNewValueCloner());
        newClonersByName.put(List.class.getName(), new ListNewValueCloner());
        newClonersByName.put(Map.class.getName(), new MapNewValueCloner());
        newClonersByName.put(Set.class.getName(), new SetNewValueCloner());
        newClonersByName.put("default", new ObjectNewValueCloner());
    }

    /**
     * 根据指定的类型获取值类型复制实现
     *
     * @param value 需要复制的值
     * @return 值类型复制的实现类
     */
    public IValueCloner getCloner(@NonNull Object value, boolean crossCopy) {
        Map<String, IValueCloner> clonersMap;
        if (crossCopy) {
            clonersMap = newClonersByName;
        } else {
            clonersMap = clonersByName;
        }

        // Example: an ArrayList resolves to List, whose name selects ListValueCloner, or
        // ListNewValueCloner when crossCopy is true; a Boolean has no entry and gets the default.
        String key = resolveTypeKey(value).getName();
        IValueCloner ret = clonersMap.get(key);
        if (ret == null) {
            ret = clonersMap.get("default");
        }
        return ret;
    }

    private Class resolveTypeKey(Object value) {

        Class klass = value.getClass();
        Class cache = typeCache.get(klass);
        if (cache == null) {
            // Tests run in order, so a value that is both a List and a Set is keyed as List.
            if (value instanceof List) {
                cache = List.class;
            } else if (value instanceof Map) {
                cache = Map.class;
            } else if (value instanceof Set) {
                cache = Set.class;
            } else if (value instanceof Number) {
                cache = Number.class;
            } else if (klass.isArray()) {
                cache = java.lang.reflect.Array.class;
            } else {
                cache = klass;
            }
            typeCache.put(klass, cache);
        }
        return cache;
    }
}
