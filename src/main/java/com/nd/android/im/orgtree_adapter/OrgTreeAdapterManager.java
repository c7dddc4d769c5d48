/*
 * Finds the IOrgTreeAdapter implementation at runtime and holds one shared instance of it.
 * getUcOrgAdapter scans the app's manifest meta-data for the entry whose value is
 * "OrgtreeAdapterImpl" and takes that entry's key as the class name. getFunction then creates that
 * class by reflection, and the result is cached for later calls.
 */
package com.nd.android.im.orgtree_adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Iterator;

@Keep
public class OrgTreeAdapterManager {

    /**
     * An eagerly created singleton, so every caller shares the same cached adapter.
     */
    private static OrgTreeAdapterManager sInstances = new OrgTreeAdapterManager();

    public static OrgTreeAdapterManager getInstances() {
        return sInstances;
    }

    private OrgTreeAdapterManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 组织树适配proxy
     */
    private IOrgTreeAdapter mUcOrgAdapter;

    /**
     * Needs a public no-argument constructor. A missing class, a failed construction, or a class
     * that is not an IOrgTreeAdapter is printed and yields null.
     */
    private IOrgTreeAdapter getFunction(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // 拿到具体的Class类
            Class classz = Class.forName(className);
            if (classz == null) {
                return null;
            }
            // 创建IOrgTreeAdapter实现类的实例
            return (IOrgTreeAdapter) classz.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public IOrgTreeAdapter getUcOrgAdapter() {
        if (mUcOrgAdapter != null) {
            return mUcOrgAdapter;
        }
        String className = null;
        try {
            Context context = AppFactory.instance().getApplicationContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // If the app declares no meta-data, metaData is null and this throws. The catch below
            // handles it, and the empty className then raises the RuntimeException.
            Iterator<String> itr = metaData.keySet().iterator();
            String key = null;
            while (itr.hasNext()) {
                key = itr.next();
                Object value = metaData.get(key);
                if (null != value && value instanceof String && "OrgtreeAdapterImpl".equals(value)) {
                    className = key;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(className)) {
            throw new RuntimeException("IOrgTreeAdapter impl path is null");
        }
        // If creation fails, this caches null, so the next call runs the whole lookup again.
        mUcOrgAdapter = getFunction(className);

        return mUcOrgAdapter;
    }

}
