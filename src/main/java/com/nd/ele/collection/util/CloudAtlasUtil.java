/*
 * Reports favorite-related analytics by packing an operation name and a string map into a
 * MapScriptable and firing the "appfactory_data_analytics_event" event through AppFactory. Each
 * event gets the current time, plus a context string that other code stores in EleCollectionConfig
 * beforehand. The two wrappers build the object_id map for the favorite create and cancel
 * operations.
 */
package com.nd.ele.collection.util;

import android.content.Context;

import com.nd.ele.collection.config.EleCollectionConfig;
import com.nd.ele.collection.constant.CloudAtlasKey;
import com.nd.hy.android.commons.util.Ln;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 统计工具类
 */
public class CloudAtlasUtil {

    /**
     * 统计日志埋点
     *
     * @param mContext
     * @param operateParam 操作名称
     * @param paramMap     操作参数
     */
    public static void triggerEvent(Context mContext, String operateParam, Map<String, String> paramMap) {
        // With a null context, no event is sent and nothing is reported.
        if (mContext != null) {
            try {
                MapScriptable table = new MapScriptable();
                table.put("operate_name", "onEventValue");
                table.put("operate_param", operateParam);
                // A null map is replaced. Otherwise the caller's own map is changed in place by
                // the puts below.
                if (paramMap == null) {
                    paramMap = new HashMap<String, String>();
                }
                // Epoch milliseconds as a decimal string, for example "1462680000000".
                paramMap.put("op_time", String.valueOf(System.currentTimeMillis()));
                // The shared context is added only when a caller set one, so a context left over
                // from an earlier call is also sent.
                if (EleCollectionConfig.getInstance().getCloudAtlasContext() != null) {
                    paramMap.put("context", EleCollectionConfig.getInstance().getCloudAtlasContext());
                }
                table.put("operate_param_map", paramMap);
                StringBuffer stringBuffer = new StringBuffer();
                Set<Map.Entry<String, String>> set = paramMap.entrySet();
                for (Map.Entry<String, String> map : set) {
                    stringBuffer.append(map);
                    stringBuffer.append(" ");
                }

                AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", table);
            } catch (Exception e) {
                e.printStackTrace();
                Ln.e(e);
            }
        }
    }

    /**
     * 收藏事件
     *
     * @param context
     * @param objectId
     */
    public static void eventFavoriteCreate(Context context, String objectId) {
        // A null objectId is stored as a null value under object_id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("object_id", objectId);
        triggerEvent(context, CloudAtlasKey.FAVORITE_CREATE, map);
    }

    /**
     * 收藏取消事件
     *
     * @param context
     * @param objectId
     */
    public static void eventFavoriteCancel(Context context, String objectId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("object_id", objectId);
        triggerEvent(context, CloudAtlasKey.FAVORITE_CANCEL, map);
    }
}
