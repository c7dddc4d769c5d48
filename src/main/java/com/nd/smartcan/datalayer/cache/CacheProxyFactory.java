package com.nd.smartcan.datalayer.cache;

import android.annotation.SuppressLint;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * CacheProxy工厂类，负责根据不同的请求类型实例化CacheProxy对象
 * 
 */
@SuppressLint("DefaultLocale")
public class CacheProxyFactory {

    /**
     * Keys are stored lowercased by registerCacheProxyClass.
     */
    private static Map<String, Object> mCacheProxyClassMap = new HashMap<String, Object>();
    private static Class<?>            mJsImplement;

    public CacheProxyFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * CacheProxy实例化方法，用于返回一个实例
     * 
     * @param type CacheProxy的子类名
     * @return CacheProxy
     */
    protected static CacheProxy getInstance(String type) {
        CacheProxy instance = null;

        // A null or empty type falls back to CacheProxyImpl.
        if (StringUtils.isEmpty(type)) {
            // 如果type为空，则取默认类型
            instance = new CacheProxyImpl();
        } else if (type.endsWith(".js")) {         
            try {
                /*
                 * js方式初始化优先返回javascript方式的实现类
                 * 如果javascript实现存在
                 * 则说明已有对应处理逻辑可以支持
                 */
                instance = (CacheProxy) mJsImplement.newInstance();
                // The script name itself is passed on as the js_parser option.
                instance.setOptionalParam("js_parser", type);
            } catch (Exception e) {
                Logger.e(CacheProxyFactory.class, "invalid cacheproxy js implement");
            }
        } else {
            // The type is resolved through the registered map first, then as a fully qualified
            // class name through Class.forName.
            Class<?> clazz = getCacheProxyClass(type);
            try {
                instance = (CacheProxy) clazz.newInstance();
            } catch (Exception e) {
                // Any failure, including an unknown class, yields null, so the init methods below
                // throw NullPointerException on a bad type.
                Logger.e(CacheProxyFactory.class, "Create CacheProxy instance for type:" + e.getMessage());
            }
        }

        return instance;
    }

    /**
     * CacheProxy初始化，并委托调用init方法配置，list版本
     * 
     * @param httpWrap HTTP请求封装对象
     * @param api 请求的API
     * @return CacheProxy
     */
    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper httpWrap, Api api) {
        return initListRequestWithHttpWrapper(httpWrap, api, null);
    }

    /**
     * CacheProxy初始化，并委托调用init方法配置，list版本
     * 
     * @param httpWrap HTTP请求封装对象
     * @param api 请求的API
     * @param type CacheProxy的子类名
     * @return CacheProxy
     */
    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper httpWrap, Api api, String type) {
        CacheProxy instance = getInstance(type);
        // The cache mode is set before init so init can see it.
        instance.setCacheMode(CacheMode.listCache);

        instance.init(httpWrap, api);

        return instance;
    }

    /**
     * CacheProxy初始化，并委托调用init方法配置，detail版本
     * 
     * @param httpWrap HTTP请求封装对象
     * @param api 请求的API
     * @return CacheProxy
     */
    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper httpWrap, Api api) {
        return initDetailRequestWithHttpWrapper(httpWrap, api, null);
    }

    /**
     * CacheProxy初始化，并委托调用init方法配置，detail版本
     * 
     * @param httpWrap HTTP请求封装对象
     * @param api 请求的API
     * @param type CacheProxy的子类名
     * @return CacheProxy
     */
    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper httpWrap, Api api, String type) {
        CacheProxy instance = getInstance(type);
        instance.setCacheMode(CacheMode.detailCache);

        instance.init(httpWrap, api);

        return instance;
    }

    /**
     * CacheProxy初始化，并委托调用init方法配置
     * 
     * @param httpWrap HTTP请求封装对象
     * @param api 请求的API
     * @return CacheProxy
     */
    public static CacheProxy initWithHttpWrapper(HttpWrapper httpWrap, Api api) {
        return initWithHttpWrapper(httpWrap, api, null);
    }
    
    /**
     * CacheProxy初始化，并委托调用init方法配置
     * 
     * @param httpWrap HTTP请求封装对象
     * @param api 请求的API
     * @param type CacheProxy的子类名
     * @return CacheProxy
     */
    public static CacheProxy initWithHttpWrapper(HttpWrapper httpWrap, Api api, String type) {
        CacheProxy instance = getInstance(type);

        instance.init(httpWrap, api);

        return instance;
    }
    
    /**
     * 设置js解析器
     * 
     * @param clazz js解析器类型
     */
    public static void setJsImplement(Class<?> clazz) {
        mJsImplement = clazz;
    }

    /**
     * 返回指定名称的CacheProxy类
     * 
     * @param type 名称
     * @return Class
     */
    public static Class<?> getCacheProxyClass(String type) {
        Class<?> clazz = null;

        Object registered = mCacheProxyClassMap.get(type.toLowerCase());
        if (registered instanceof Class) {
            return (Class<?>) registered;
        }

        try {
            clazz = Class.forName(type);
        } catch (ClassNotFoundException e) {
            Logger.w(CacheProxyFactory.class, e.getMessage() + "");
        }

        return clazz;
    }

    /**
     * 注册新类
     * 
     * @param name 类名
     * @param clazz 类型
     */
    public static void registerCacheProxyClass(String name, Class<?> clazz) {
        // Lowercasing makes lookups by name case-insensitive for callers that lowercase too.
        mCacheProxyClassMap.put(name.toLowerCase(), clazz);
    }

}
