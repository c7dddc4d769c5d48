package com.nd.smartcan.appfactory.lazyInit;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.utils.PluginDelegateUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Components whose properties say "lazy_init" (or "lazy_init_android", which wins) are not
 * created at start but the first time something asks for them.
 */
public final class LazyInitUtils {

    private static final String TAG = "LazyInitUtils";

    private static final String PROPERTY_LAZY_INIT = "lazy_init";

    private static final String PROPERTY_LAZY_INIT_ANDROID = "lazy_init_android";

    private LazyInitUtils() {
    }

    private static boolean isLazy(ComponentEntry entry) {
        Map<String, Object> properties = entry.mPropertyMap;
        if (properties == null) {
            return false;
        }
        Object value = properties.containsKey(PROPERTY_LAZY_INIT_ANDROID)
                ? properties.get(PROPERTY_LAZY_INIT_ANDROID) : properties.get(PROPERTY_LAZY_INIT);
        return value != null && Boolean.parseBoolean(String.valueOf(value).trim());
    }

    /**
     * The entries split into lazy ("true") and started at once ("false").
     */
    public static HashMap<String, List<ComponentEntry>> getLazyInitOrNotComponents(List<ComponentEntry> entries) {
        HashMap<String, List<ComponentEntry>> result = new HashMap<>();
        List<ComponentEntry> lazy = new ArrayList<>();
        List<ComponentEntry> normal = new ArrayList<>();
        if (entries != null) {
            for (ComponentEntry entry : entries) {
                if (entry != null) {
                    (isLazy(entry) ? lazy : normal).add(entry);
                }
            }
        }
        result.put(Boolean.TRUE.toString(), lazy);
        result.put(Boolean.FALSE.toString(), normal);
        return result;
    }

    public static boolean isListEmpty(List<ComponentEntry> list) {
        return list == null || list.isEmpty();
    }

    private static ComponentEntry lazyEntry(String componentId) {
        List<ComponentEntry> lazy = AppFactory.instance().getLazyInitComponentEntries();
        if (lazy == null || TextUtils.isEmpty(componentId)) {
            return null;
        }
        String realId = ComponentEntry.getRealComponentId(componentId);
        for (ComponentEntry entry : lazy) {
            String id = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            if (id.equals(componentId) || id.equals(realId)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Whether componentId is a lazily started component of the build.
     */
    public static boolean isComponentExists(String componentId) {
        return lazyEntry(componentId) != null;
    }

    private static ComponentManager componentManager() {
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        IResourceProtocol protocol = protocolManager == null ? null : protocolManager.getProtocol("cmp");
        return protocol instanceof ComponentManager ? (ComponentManager) protocol : null;
    }

    /**
     * Creates and initializes the lazy component the first time it is asked for; returns the
     * component, or null when componentId is not a lazy component of the build.
     */
    public static ComponentBase initComponent(String componentId) {
        ComponentEntry entry = lazyEntry(componentId);
        ComponentManager manager = componentManager();
        if (entry == null || manager == null) {
            return null;
        }
        String key = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
        synchronized (LazyInitUtils.class) {
            ComponentBase component = manager.getComponentWithoutInit(key);
            if (component != null) {
                return component;
            }
            Object instance = PluginDelegateUtils.getClassInstance(key, entry.mEntryClass, ComponentBase.class, null);
            if (!(instance instanceof ComponentBase)) {
                Logger.w(TAG, "lazy component not in the build: " + key + " " + entry.mEntryClass);
                return null;
            }
            component = (ComponentBase) instance;
            manager.registerLazyComponent(key, component);
            manager.initialize(Collections.singletonList(key));
            try {
                component.afterInit();
            } catch (Exception e) {
                Logger.w(TAG, "afterInit of " + key + " failed: " + e.getMessage());
            }
            LazyComTrackMgr.getInstance().tryToAnalyze(key);
            return component;
        }
    }
}
