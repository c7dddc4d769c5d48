package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * Fills an event handler's address with the event's parameters: each "${key}" in the handler
 * becomes the parameter's value.
 */
public final class StringConvertUtils {

    private StringConvertUtils() {
    }

    public static String parseHandlerUrl(HandlerEventInfo handlerEventInfo, MapScriptable params) {
        if (handlerEventInfo == null || handlerEventInfo.getHandlerEventDealWithMethod() == null) {
            return null;
        }
        String url = handlerEventInfo.getHandlerEventDealWithMethod().trim();
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
                String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
                url = url.replace("${" + entry.getKey() + "}", ProtocolUtils.URLEncoder(value));
            }
        }
        return url;
    }
}
