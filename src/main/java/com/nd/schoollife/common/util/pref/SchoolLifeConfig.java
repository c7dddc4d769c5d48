package com.nd.schoollife.common.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 校园生活配置类
 */
public final class SchoolLifeConfig {

    /** 日志标志 */
    public static final String TAG = SchoolLifeConfig.class.getSimpleName();
    /** 单例对象 */
    private static SchoolLifeConfig instance;
    /** 变量 */
    private static SharedPreferences preferences;

    /**
     * 禁止实例化
     */
    private SchoolLifeConfig(Context context) {
        // The preferences field is static and only set by the first constructed instance. Context
        // values passed later are ignored.
        preferences = context.getSharedPreferences("schoollife.cfg", Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 获取单例
     */
    public static SchoolLifeConfig getInstance(Context context) {
        // The first caller's Context is kept through the preferences for the life of the process.
        if (null == instance) {
            instance = new SchoolLifeConfig(context);
        }
        return instance;
    }

    /**
     * 根据key获取value的long类型值
     *
     * @param key 键
     * @param defValue 默认值
     * @return Long
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * 根据指定key存储值
     *
     * @param key 键
     * @param value 值
     */
    public void putLong(String key, long value) {
        // commit() writes synchronously on the calling thread. The same applies to the other put
        // methods.
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * 获取值
     *
     * @param key 键
     * @param defValue 默认值
     * @return String
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * 存储值
     *
     * @param key 键
     * @param value 值
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 获取值
     *
     * @param key 键
     * @param defValue 默认值
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 存储值
     *
     * @param key 键
     * @param value 值
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

}
