package com.nd.smartcan.appfactory.script.common;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What components hand to the web views' js bridge: js modules, classes the script side may
 * create, web view menu entries and page observers. The web view reads them from here.
 */
public final class JsBridgeManager {

    private static final JsBridgeManager INSTANCE = new JsBridgeManager();

    private final List<IJsModule> mJsModules = new ArrayList<>();

    private final Map<String, String> mJsClasses = new LinkedHashMap<>();

    private final List<IWebViewMenuItem> mMenus = new ArrayList<>();

    private final Map<String, WebviewObserver> mObservers = new LinkedHashMap<>();

    private JsBridgeManager() {
    }

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerJsBirdge(IJsModule jsModule) {
        if (jsModule != null && !mJsModules.contains(jsModule)) {
            mJsModules.add(jsModule);
        }
    }

    public synchronized List<IJsModule> getJsBridge() {
        return new ArrayList<>(mJsModules);
    }

    public synchronized void registerJsClass(String name, Class<? extends IJsNewInstance> clazz) {
        if (!TextUtils.isEmpty(name) && clazz != null) {
            mJsClasses.put(name, clazz.getName());
        }
    }

    public synchronized Collection<String> getRegisteredJsClassKeys() {
        return new ArrayList<>(mJsClasses.keySet());
    }

    public synchronized String getRegisteredJsClassName(String key) {
        return mJsClasses.get(key);
    }

    public synchronized void regiesterMenu(IWebViewMenuItem menuItem) {
        unRegiesterMenu(null, menuItem.getMenuId());
        mMenus.add(menuItem);
    }

    public synchronized void unRegiesterMenu(String ownerId, String menuId) {
        for (int i = mMenus.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(mMenus.get(i).getMenuId(), menuId)) {
                mMenus.remove(i);
            }
        }
    }

    public synchronized List<IWebViewMenuItem> getMenus() {
        return new ArrayList<>(mMenus);
    }

    public synchronized boolean regiesterWebviewObserver(String url, WebviewObserver observer) {
        if (TextUtils.isEmpty(url) || observer == null) {
            return false;
        }
        mObservers.put(url, observer);
        return true;
    }

    public synchronized boolean unRegiesterWebviewObserver(String url) {
        return mObservers.remove(url) != null;
    }

    public synchronized WebviewObserver getWebviewObserver(String url) {
        return mObservers.get(url);
    }
}
