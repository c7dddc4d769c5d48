/*
 * Lazily resolves the history message search address from the HISTORY_MSG_URL setting, falls back
 * to defaultHistoryMsgUrl and caches the result.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 历史消息服务
 */
public final class HistoryMsgConfig {

    private static String historyMsgService;
    /**
     * This is the fallback, used only when the setting is absent or empty. Only
     * getHistoryMsgService reads it.
     */
    private static String defaultHistoryMsgUrl = "https://im-message-search.corp.example/v2.0/";

    public HistoryMsgConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getHistoryMsgService() {
        if (TextUtils.isEmpty(historyMsgService)) {
            historyMsgService = IMConfigManager.getConfig("HISTORY_MSG_URL");
            if (TextUtils.isEmpty(historyMsgService)) {
                historyMsgService = defaultHistoryMsgUrl;
            }
        }
        return historyMsgService;
    }

}
