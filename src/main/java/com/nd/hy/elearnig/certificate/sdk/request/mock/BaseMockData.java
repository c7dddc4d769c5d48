/*
 * Helpers that serve mock responses from files in the app's assets. getMockString reads an asset
 * into a string, getMockData and getMockDataList parse that string with the shared object mapper,
 * and buildResult wraps a value in a deferred Observable. Read and parse IOExceptions are rethrown
 * as RuntimeException, so callers get unchecked failures.
 */
package com.nd.hy.elearnig.certificate.sdk.request.mock;

import android.content.Context;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Description: <Mock 数据基础类>
 */
public class BaseMockData {
    /**
     * Kept for subclasses; the static helpers take their own Context argument instead.
     */
    protected Context mContext;

    public BaseMockData(Context context) {
        this.mContext = context;
    }

    /**
     * defer runs just(data) again for each subscription, but data is captured once, so every
     * subscriber receives the same reference.
     */
    public static <T> Observable<T> buildResult(final T data) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                return Observable.just(data);
            }
        });
    }

    /**
     * Maps the whole asset content to a single clazz value. A missing file fails earlier, inside
     * getMockString.
     */
    public static <T> T getMockData(Context context, String fileName, Class<T> clazz) {
        String content = getMockString(context, fileName);
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(content, clazz);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Elements are read as clazz, through a List collection type built from it by the mapper's
     * type factory.
     */
    public static <T> List<T> getMockDataList(Context context, String fileName, final Class<T> clazz) {
        String content = getMockString(context, fileName);
        try {

            return ObjectMapperUtils.getMapperInstance().readValue(content,
                    ObjectMapperUtils.getMapperInstance().getTypeFactory().constructCollectionType(List.class, clazz));

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * fileName is resolved against the app's assets. The stream starts as null so the finally
     * block can run even when open throws before the stream is assigned.
     */
    public static String getMockString(Context context, String fileName) {
        InputStream is = null;

        try {
            is = context.getAssets().open(fileName);
            return IOUtils.readToString(is);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.silentlyClose(is);
        }
    }
}
