package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameter and result map that events, pages and the js bridge hand between components.
 */
public class MapScriptable<K, V> extends HashMap<K, V> {

    public MapScriptable() {
        super();
    }

    public MapScriptable(Map<? extends K, ? extends V> map) {
        super(map == null ? new HashMap<K, V>() : map);
    }

    /**
     * The keys, as the script side lists a scriptable object's ids.
     */
    public Object[] getIds() {
        return keySet().toArray();
    }
}
