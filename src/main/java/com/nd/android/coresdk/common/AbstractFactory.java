package com.nd.android.coresdk.common;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 工厂类基类
 * 片段应用之工厂模式
 * 所有的工厂类都必须继承使用此基类，传输数据类型自定义
 * <p>
 * Abstract factory base.
 *
 * @param <KEY>
 * @param <VALUE>
 */
public abstract class AbstractFactory<KEY, VALUE> {

    /**
     * Map;
     */
    protected final Map<KEY, VALUE> mMap = new ConcurrentHashMap<KEY, VALUE>();

    public AbstractFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册表注册，只有不存在时才注册
     *
     * @param key   注册的KEY
     * @param value 注册的VALUE
     * @return 如果注册成功返回true，如果失败或者之前已经存在此key则false
     */
    public boolean register(KEY key, VALUE value) {
        boolean ret = false;
        if (null != key && null != value) {
            // The check and the put are two separate map calls, so two threads registering the
            // same new key at once can both see it absent; the later put wins while both return
            // true.
            if (!mMap.containsKey(key)) {
                mMap.put(key, value);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 注册表替换（注册），可以使新的注册替换之前的已经存在的KEY
     *
     * @param key   注册的KEY
     * @param value 注册的VALUE
     * @return 如果执行成功返回true，如果失败则false
     */
    public boolean replace(KEY key, VALUE value) {
        boolean ret = false;
        if (null != key && null != value) {
            // Remove then put leaves a short window where get returns null for this key; a single
            // put would already overwrite.
            mMap.remove(key);
            mMap.put(key, value);
            ret = true;
        }
        return ret;
    }

    /**
     * 移除一个注册对象
     *
     * @param key 注册表中的KEY，如果为null则忽略
     */
    public void remove(KEY key) {
        if (null != key) {
            mMap.remove(key);
        }
    }

    /**
     * Get register
     *
     * @param key 注册表中的KEY
     * @return 如果存在返回存在key对应的实例，否则返回null
     */
    public VALUE get(KEY key) {
        return null == key ? null : mMap.get(key);
    }

    /**
     * 清空所有注册表
     */
    public void clear() {
        mMap.clear();
    }

    /**
     * Client get the iterator to get the values to interpolate.
     *
     * @return The value collection which is registered in this factory, though
     * we do not recommend to doing something change this collection.
     */
    public Collection<VALUE> values() {
        // This is a live view of the map, so later registrations and removals show through it, and
        // iterating it never throws on concurrent change.
        return mMap.values();
    }

    /**
     * Contains.
     *
     * @param key the key
     * @return true, if successful
     */
    public boolean contains(KEY key) {
        // Null keys are answered here because the ConcurrentHashMap beneath rejects null keys.
        return null != key ? mMap.containsKey(key) : false;
    }
}
