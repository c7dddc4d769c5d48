/*
 * Collects every implementation of a given type that AnnotationServiceLoader yields into a new
 * list. Null entries are dropped, and a null iterator gives an empty list, so callers always
 * receive a non-null list of their own that they can modify.
 */
package com.nd.android.coresdk.common.tools;

import android.support.annotation.NonNull;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义ServiceLoader辅助工具类
 */
public final class ServiceLoaderUtils {
    private ServiceLoaderUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取所有实现中的T类
     */
    @NonNull
    public static <T> List<T> getFromServiceLoader(@NonNull Class<T> tClass) {
        List<T> list = new ArrayList<>();
        AnnotationServiceLoader<T> loader = AnnotationServiceLoader.load(tClass);
        Iterator<T> iterator = loader.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                T entity = iterator.next();
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }
}
