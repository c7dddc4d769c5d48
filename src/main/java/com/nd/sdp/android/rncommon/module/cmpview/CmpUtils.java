package com.nd.sdp.android.rncommon.module.cmpview;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class CmpUtils {

    public CmpUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从组件ID中取出事件ID
     *
     * @param cmp 组件ID
     * @return 事件ID
     */
    public static String getEventId(final String cmp) {
        int schemaIndex = cmp.indexOf("://") > 0 ? cmp.indexOf("://") + "://".length() : 0;
        return cmp.substring(schemaIndex,
                cmp.indexOf("?") > 0 ? cmp.indexOf("?") : cmp.length());
    }

    /**
     * 获取自动发送参数的参数
     *
     * @param cmp 组件ID
     * @return 参数
     */
    public static MapScriptable getParams(final String cmp){
        // 参数
        MapScriptable<String, String> params = new MapScriptable<String, String>();
        // 将cmp放入参数中
        params.put("cmp", cmp);
        // A trailing "?" yields an empty query; its split gives one empty entry, which the loop
        // then skips.
        String queryString = cmp.indexOf("?") > 0 && !cmp.endsWith("?") ?
                cmp.substring(cmp.indexOf("?") + "?".length(), cmp.length())
                :
                "";
        String[] queryStringSplit = queryString.split("&");
        for (String queryStringParam : queryStringSplit) {
            // Limit 2 keeps any later "=" in the value, so "a=b=c" maps a to "b=c"; entries
            // without "=" or with an empty value are dropped.
            String[] splitKeyValue = queryStringParam.split("=", 2);
            if (splitKeyValue.length >= 2 && splitKeyValue[1].length() > 0) {
                params.put(splitKeyValue[0], splitKeyValue[1]);
            }
        }
        return params;
    }

    /**
     * 根据组件ID 获取指定组件
     *
     * @param cmp 组件ID
     * @return 组件 (一般为fragment)
     */
    public static Object getPage(final Context context, final String cmp){
        Object page = null;
        if (cmp != null) {
            String eventId = getEventId(cmp);
            MapScriptable<String, String> params = getParams(cmp);
            MapScriptable[] results;
            // Only results[0] and its RET_PAGE entry are read; a null, empty or page-less result
            // leaves page null.
            results = AppFactory.instance().triggerEventSync(context, eventId, params);
            if (results != null && results.length > 0
                    && results[0].containsKey(ReactCmpView.RET_PAGE)) {
                page = results[0].get(ReactCmpView.RET_PAGE);
            }
        }
        return page;
    }

}
