package com.nd.social3.org.uid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which organisation user (and node) each business works as, e.g. the one the UC component
 * selected after login; kept in shared preferences.
 */
public final class BizUidManager {
    public static final Companion Companion = new Companion();

    private static volatile BizUidManager instance;

    private final SharedPreferences preferences;

    private BizUidManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("org_biz_uid", Context.MODE_PRIVATE);
    }

    public static final class Companion {
        private Companion() {
        }

        public BizUidManager instance(Context context) {
            if (instance == null) {
                synchronized (BizUidManager.class) {
                    if (instance == null) {
                        instance = new BizUidManager(context);
                    }
                }
            }
            return instance;
        }
    }

    public long getBizUid(String bizName) {
        return preferences.getLong(bizName + ".uid", 0);
    }

    public long getBizNodeId(String bizName) {
        return preferences.getLong(bizName + ".node_id", 0);
    }

    public void setBizSelected(String bizName, long uid, long nodeId) {
        preferences.edit().putLong(bizName + ".uid", uid).putLong(bizName + ".node_id", nodeId).apply();
    }
}
