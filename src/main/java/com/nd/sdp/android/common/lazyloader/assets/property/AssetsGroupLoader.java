/*
 * Builds one object per property file found under the assets folder lazyload/<group>. Each file's
 * value for mKey is taken as a class name and handed to Utils.reflectGet, together with the result
 * class and the optional params and paramsClass. Results are collected into a new HashSet on every
 * load call, so nothing is kept between calls. Files lacking the key are skipped, and an
 * IOException while listing or reading gives an empty set instead of partial results.
 */
package com.nd.sdp.android.common.lazyloader.assets.property;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.nd.sdp.android.common.lazyloader.LazyLoader;
import com.nd.sdp.android.common.lazyloader.utils.Utils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 通过{@link AssetsProperties}加载Assets目录下，全部项目分组内，对应key的对象。
 */
public class AssetsGroupLoader<T> implements LazyLoader<Set<T>> {

    public static final String GROUP_LAZYLOAD = "lazyload/";
    private final Context mContext;
    private final String mGroup;
    private String mKey;
    private Class<T> mResultClass;

    public static <T> AssetsGroupLoader<T> create(Context context, String group, String key, Class<T> resultClass) {
        return new AssetsGroupLoader<>(context, group, key, resultClass);
    }

    /**
     * Both arrays stay null unless params and paramsClass are called; load passes them unchanged
     * to every reflectGet call.
     */
    private Class[] mParamsClass;
    private Object[] mParams;

    private AssetsGroupLoader(Context context, String group, String key, Class<T> resultClass) {
        mContext = context;
        mGroup = group;
        mKey = key;
        mResultClass = resultClass;
    }

    /**
     * 方法需与paramsClass()搭配使用
     *
     * @param params 方法参数
     */
    public AssetsGroupLoader<T> params(Object... params) {
        mParams = params;
        return this;
    }

    /**
     * 方法需与params()搭配使用
     *
     * @param paramsClass 方法参数的类型
     */
    public AssetsGroupLoader<T> paramsClass(Class... paramsClass) {
        mParamsClass = paramsClass;
        return this;
    }

    /**
     * 加载Assets目录下，对应分组，包含对应key的对象
     *
     * @return 非单例
     */
    @Override
    public Set<T> load() {
        Set<T> tSet = new HashSet<>();
        AssetManager assets = mContext.getResources().getAssets();
        try {
            String groupPath = GROUP_LAZYLOAD + mGroup;
            String[] list = assets.list(groupPath);
            for (String s : list) {
                AssetsProperties assetsProperties = new AssetsProperties(mContext, groupPath + "/" + s);
                String className = assetsProperties.getString(mKey, null);
                if (!TextUtils.isEmpty(className)) {
                    T guard = Utils.reflectGet(className, mResultClass, mParams, mParamsClass);
                    // Because the result is a HashSet, equal objects built from different files
                    // collapse into one entry.
                    tSet.add(guard);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Discards anything already loaded, so one unreadable file empties the whole result.
            tSet = new HashSet<>();
        }
        return tSet;
    }

}
