package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferenceUtil {

    public final static String FORCE_REFRESH_MAIN = "force_refresh_main"; //强制刷新云相册首页
    public final static String CACHEDAO_FORCE_REFRESH_WHEN_ENTER = "cachedao_force_refresh_when_enter"; // 强制刷新cachedao
    public static final String IS_SHOW_DEFALT_ALBUM_GUDIE = "is_show_defaultalbum_guide"; // 是否显示默认相册的引导
    public static final String IS_SHOW_NORAL_ALBUM_GUIDE = "is_show_normalalbum_guide"; // 是否显示普通相册的引导
    public static final String GET_PORTRAIT_ALBUM_ID_GUIDE = "get_portrait_album_id_guide"; // 是否在备份设置中使用该相册
    public static final String GUIDE_INFO = "guide_info"; //引导页面信息

    private SharedPreferenceUtil() {
    }

    /**
     * 获取SharedPreference
     * @param context 上下文
     * @param pfName  SharedPreference文件名
     * @return SharedPreference
     */
    private static SharedPreferences getSharedPreference(Context context, String pfName) {

        // Returns null for a null context or an empty file name; every caller checks for null
        // before use.
        if (context == null || TextUtils.isEmpty(pfName))
            return null;
        return context.getSharedPreferences(pfName, Context.MODE_PRIVATE);
    }

    /**
     * 获取SharedPreference编辑器
     * @param context 上下文
     * @param pfName  SharedPreference文件名
     * @return SharedPreference编辑器
     */
    private static SharedPreferences.Editor getEditor(Context context, String pfName) {

        if (context == null || TextUtils.isEmpty(pfName))
            return null;
        // Safe from null only because the same checks as getSharedPreference were made just above.
        return getSharedPreference(context, pfName).edit();

    }

    /**
     * 保存字符串数据
     * @param context  上下文
     * @param pfName   SharedPreference文件名
     * @param key      键
     * @param value    值
     */
    public static void saveStringPreference(Context context, String pfName, String key, String value) {

        // An empty pfName is also a silent no-op, because getEditor returns null for it.
        if (context == null)
            return;

        SharedPreferences.Editor editor = getEditor(context, pfName);
        if (editor != null) {
            editor.putString(key, value);
            // commit() writes synchronously on the calling thread and its result is ignored, so a
            // failed write goes unnoticed.
            editor.commit();
        }

    }

    /**
     * 保存布尔数据
     * @param context  上下文
     * @param pfName   SharedPreference文件名
     * @param key      键
     * @param value    值
     */
    public static void saveBooleanPreference(Context context, String pfName, String key, boolean value) {

        if (context == null)
            return;

        SharedPreferences.Editor editor = getEditor(context, pfName);
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.commit();
        }

    }

    /**
     * 获取字符串数据
     * @param context       上下文
     * @param pfName        SharedPreference文件名
     * @param key           键
     * @param defaultValue  默认值
     * @return 字符串
     */
    public static String getStringPreference(Context context, String pfName, String key, String defaultValue) {

        String value = defaultValue;
        // With a null context or an empty file name the default value is returned unchanged.
        if (getSharedPreference(context, pfName) != null)
            value = getSharedPreference(context, pfName).getString(key, defaultValue);
        return value;

    }

    /**
     * 获取布尔数据
     * @param context       上下文
     * @param pfName        SharedPreference文件名
     * @param key           键
     * @param defaultValue  默认值
     * @return  布尔
     */
    public static boolean getBooleanPreference(Context context, String pfName, String key, boolean defaultValue) {

        boolean value = defaultValue;
        // Same rule as getStringPreference: invalid arguments yield defaultValue.
        if (getSharedPreference(context, pfName) != null)
            value = getSharedPreference(context, pfName).getBoolean(key, defaultValue);
        return value;

    }
}
