package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which light component versions the open pages show, so that a page learns when a newer
 * version was put in place; and the periodic update check.
 */
public final class LightUpdateManager {

    private static final LightUpdateManager INSTANCE = new LightUpdateManager();

    private long mCheckIntervalMs = 60L * 60L * 1000L;

    /** version time shown per open component ("id#type"), with the count of pages showing it */
    private final Map<String, long[]> mShown = new HashMap<>();

    private long mLastCheck;

    private LightUpdateManager() {
    }

    public static LightUpdateManager getInstance() {
        return INSTANCE;
    }

    private static String key(String componentId, int type) {
        return componentId + "#" + type;
    }

    private static long currentVersion(String componentId, int type) {
        LightComponent c = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, type);
        return c == null ? 0L : c.getCreateTime();
    }

    /**
     * A page of the component opened.
     */
    public synchronized void create(String componentId, int type) {
        long[] shown = mShown.get(key(componentId, type));
        if (shown == null) {
            mShown.put(key(componentId, type), new long[]{currentVersion(componentId, type), 1});
        } else {
            shown[1]++;
        }
    }

    /**
     * A page of the component closed.
     */
    public synchronized void destroy(String componentId, int type) {
        long[] shown = mShown.get(key(componentId, type));
        if (shown != null && --shown[1] <= 0) {
            mShown.remove(key(componentId, type));
        }
    }

    /**
     * True when a newer version is in place than the one the open tab page shows.
     */
    public synchronized boolean shouldUpdateOnTab(String componentId, int type) {
        long[] shown = mShown.get(key(componentId, type));
        return shown != null && shown[0] != currentVersion(componentId, type);
    }

    /**
     * The open pages now show the version in place.
     */
    public synchronized void forceUpdate(String componentId, int type) {
        long[] shown = mShown.get(key(componentId, type));
        if (shown != null) {
            shown[0] = currentVersion(componentId, type);
        }
    }

    /**
     * After an update: components no page shows take their new version at once.
     */
    public synchronized void updateWithUnusedComponent(List<LightComponent> components) {
        if (components == null) {
            return;
        }
        for (LightComponent c : components) {
            long[] shown = mShown.get(key(c.getComponentId(), c.getType()));
            if (shown != null && shown[1] <= 0) {
                shown[0] = c.getCreateTime();
            }
        }
    }

    /**
     * The least time between two update checks, in minutes.
     */
    public synchronized void setCheckUpdateTime(int minutes) {
        if (minutes > 0) {
            mCheckIntervalMs = minutes * 60L * 1000L;
        }
    }

    /**
     * Asks the update server for newer versions, at most once per check interval (an hour unless
     * set).
     */
    public void beginCheckUpdate() {
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (now - mLastCheck < mCheckIntervalMs) {
                return;
            }
            mLastCheck = now;
        }
        Context context = AppFactory.instance().getApplicationContext();
        if (context != null) {
            LightAppFactory.getInstance().updateLightComponent(context, AppFactory.instance().getUid());
        }
    }
}
