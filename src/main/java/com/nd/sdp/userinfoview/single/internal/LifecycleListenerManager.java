package com.nd.sdp.userinfoview.single.internal;

import android.content.Context;

import com.nd.ent.lifecycle.manager.LifecycleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle listeners of the user info views, by the page (context) they were made in.
 */
public final class LifecycleListenerManager {
    private static final LifecycleListenerManager INSTANCE = new LifecycleListenerManager();

    private final Map<Context, List<LifecycleListener>> mListeners = new HashMap<>();

    private LifecycleListenerManager() {
    }

    public static LifecycleListenerManager get() {
        return INSTANCE;
    }

    public synchronized List<LifecycleListener> getLifecycleListener(Context context) {
        return mListeners.get(context);
    }

    public synchronized void addLifecycleListener(Context context, LifecycleListener listener) {
        List<LifecycleListener> list = mListeners.get(context);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(context, list);
        }
        list.add(listener);
    }

    public synchronized void removeLifecycleListener(LifecycleListener listener) {
        for (java.util.Iterator<List<LifecycleListener>> it = mListeners.values().iterator(); it.hasNext(); ) {
            List<LifecycleListener> list = it.next();
            list.remove(listener);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /** A copy: the listeners may be removed while it is walked. */
    public synchronized Map<Context, List<LifecycleListener>> getLifecycleListenerMap() {
        Map<Context, List<LifecycleListener>> copy = new HashMap<>();
        for (Map.Entry<Context, List<LifecycleListener>> entry : mListeners.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
