package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the scheme handlers (cmp, http, plugin, rn) and runs their life cycle: initialize after
 * the configuration is read, afterBuild once all are initialized, reset on a language change,
 * onDestroy at the end.
 */
public class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    private final AppFactoryConfig mConfig;

    private final Map<String, IResourceProtocol> mProtocols = new LinkedHashMap<>();

    public ProtocolManager(AppFactoryConfig config) {
        mConfig = config;
    }

    public void addProtocol(String scheme, IResourceProtocol protocol) {
        if (TextUtils.isEmpty(scheme) || protocol == null) {
            Logger.w(TAG, "addProtocol: empty scheme or null protocol");
            return;
        }
        synchronized (mProtocols) {
            mProtocols.put(scheme.toLowerCase(), protocol);
        }
    }

    /**
     * The handler of the scheme (case-insensitive), else the handler whose scheme begins it (the
     * "http" handler takes "https" addresses too), or null.
     */
    public IResourceProtocol getProtocol(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        String key = scheme.toLowerCase();
        synchronized (mProtocols) {
            IResourceProtocol protocol = mProtocols.get(key);
            for (Map.Entry<String, IResourceProtocol> entry : mProtocols.entrySet()) {
                if (protocol == null && key.startsWith(entry.getKey())) {
                    protocol = entry.getValue();
                }
            }
            return protocol;
        }
    }

    private List<IResourceProtocol> all() {
        synchronized (mProtocols) {
            return new ArrayList<>(mProtocols.values());
        }
    }

    /**
     * Initializes every handler with the configuration map; the component handler initializes
     * the components registered for start-up.
     */
    public void initialize(List<ComponentEntry> componentEntries, Map<String, Object> configMap) {
        for (IResourceProtocol protocol : all()) {
            try {
                protocol.initialize(configMap);
                if (protocol instanceof ComponentManager) {
                    ((ComponentManager) protocol).initialize();
                }
            } catch (Exception e) {
                Logger.e(TAG, "initialize " + protocol.getType() + " error: " + e.getMessage());
            }
        }
    }

    /**
     * Runs the components' afterInit once every handler is initialized.
     */
    public void afterBuild(List<ComponentEntry> componentEntries) {
        for (IResourceProtocol protocol : all()) {
            if (protocol instanceof ComponentManager) {
                ((ComponentManager) protocol).afterBuild(componentEntries);
            }
        }
    }

    /**
     * Re-initializes the components after the configuration changed (language change).
     */
    public void reset() {
        for (IResourceProtocol protocol : all()) {
            if (protocol instanceof ComponentManager) {
                ((ComponentManager) protocol).reset();
            }
        }
    }

    public void onDestroy() {
        for (IResourceProtocol protocol : all()) {
            try {
                protocol.onDestroy();
            } catch (Exception e) {
                Logger.w(TAG, "onDestroy " + protocol.getType() + " error: " + e.getMessage());
            }
        }
        synchronized (mProtocols) {
            mProtocols.clear();
        }
    }
}
