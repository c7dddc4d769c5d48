package com.nd.smartcan.appfactory.utils;

import java.util.Map;

/**
 * Walks a json map by keys: {@code new EasyMapVisitor(map).begin().path("component").path("name").getString()}.
 * A missing step leaves nothing, and the getters then answer null.
 */
public class EasyMapVisitor {

    private final Map<String, ?> mRoot;

    private Object mCurrent;

    public EasyMapVisitor(Map<String, ?> root) {
        mRoot = root;
        mCurrent = root;
    }

    /**
     * Back to the root map.
     */
    public EasyMapVisitor begin() {
        mCurrent = mRoot;
        return this;
    }

    @SuppressWarnings("unchecked")
    public EasyMapVisitor path(String key) {
        mCurrent = mCurrent instanceof Map ? ((Map<?, ?>) mCurrent).get(key) : null;
        return this;
    }

    public String getString() {
        return mCurrent == null ? null : String.valueOf(mCurrent);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap() {
        return mCurrent instanceof Map ? (Map<String, Object>) mCurrent : null;
    }

}
