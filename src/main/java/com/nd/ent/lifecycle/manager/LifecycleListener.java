package com.nd.ent.lifecycle.manager;

/**
 * Told when the page it is attached to (Vita.with) is destroyed.
 */
public interface LifecycleListener {
    void onDestroy();
}
