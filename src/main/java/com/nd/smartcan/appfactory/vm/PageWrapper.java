package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * What a component answers for a page: the activity class that shows it, the parameters to hand
 * it, and optionally a ready intent.
 */
public class PageWrapper {

    private final String mClassName;

    private final HashMap<String, String> mParam = new HashMap<>();

    private Intent mIntent;

    public PageWrapper(String className) {
        mClassName = className;
    }

    public PageWrapper(String className, PageUri pageUri) {
        this(className);
        if (pageUri != null) {
            setParam(pageUri.getParam());
        }
    }

    public String getClassName() {
        return mClassName;
    }

    public HashMap<String, String> getParam() {
        return mParam;
    }

    public void setParam(Map<String, String> param) {
        if (param != null) {
            mParam.putAll(param);
        }
    }

    public void setParam(String key, String value) {
        mParam.put(key, value);
    }

    /**
     * The intent set by setIntent, or null.
     */
    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * The intent set by setIntent, else a new one for the page's class carrying its parameters as
     * string extras.
     */
    public Intent getIntent(Context context) {
        if (mIntent != null) {
            return mIntent;
        }
        Intent intent = new Intent();
        intent.setClassName(context, mClassName);
        for (Map.Entry<String, String> entry : mParam.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }

    @Override
    public String toString() {
        return "PageWrapper{" + mClassName + ", " + mParam + "}";
    }
}
