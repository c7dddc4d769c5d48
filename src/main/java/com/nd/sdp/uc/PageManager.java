package com.nd.sdp.uc;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the result of a UC page (keyed by its activity class) to whoever waits for it, whatever
 * way the page was opened; a result that nobody waits for yet is kept until someone does.
 */
public final class PageManager {
    public interface OnPageResultListener {
        void onPageResult(int resultCode, Intent data);
    }

    private static final PageManager INSTANCE = new PageManager();

    private final Map<String, OnPageResultListener> listeners = new ConcurrentHashMap<>();

    private PageManager() {
    }

    public static PageManager getInstance() {
        return INSTANCE;
    }

    public void setOnPageResultListener(String pageClassName, OnPageResultListener listener) {
        if (listener == null) {
            listeners.remove(pageClassName);
        } else {
            listeners.put(pageClassName, listener);
        }
    }

    public void onActivityResult(String pageClassName, int resultCode, Intent data) {
        OnPageResultListener listener = listeners.remove(pageClassName);
        if (listener != null) {
            listener.onPageResult(resultCode, data);
        }
    }
}
