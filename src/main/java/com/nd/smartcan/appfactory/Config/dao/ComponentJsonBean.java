package com.nd.smartcan.appfactory.Config.dao;

import java.util.List;
import java.util.Map;

/**
 * One entry of components.json: the component, the kinds it comes in ("native", "local-h5",
 * "online-h5", ...) and the data of each kind.
 */
public class ComponentJsonBean {

    private final String namespace;

    private final String name;

    private final List<String> type;

    private final Map<String, Map> extendData;

    public ComponentJsonBean(String namespace, String name, List<String> type, Map<String, Map> extendData) {
        this.namespace = namespace;
        this.name = name;
        this.type = type;
        this.extendData = extendData;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public List<String> getType() {
        return type;
    }

    public Map<String, Map> getExtendData() {
        return extendData;
    }

    /**
     * The entry of the given kind as an announce bean, or null when the component has no such kind.
     */
    public AnnounceJsonBean toAnnounceJsonBean(String key) {
        if (type == null || !type.contains(key) || extendData == null) {
            return null;
        }
        Map data = extendData.get(key);
        if (data == null) {
            return null;
        }
        Object host = data.get("host");
        Object version = data.get("version");
        return new AnnounceJsonBean(namespace, name, host == null ? null : String.valueOf(host),
                version == null ? null : String.valueOf(version));
    }
}
