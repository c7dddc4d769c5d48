package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

/**
 * A light (script) component in use: its id, kind (0 web page bundle "local-h5", 1 react native
 * bundle), version time, where its files are (packaged asset, downloaded data, or online) and its
 * host.
 */
public class LightComponent {

    public enum Location {
        ASSET, DATA, ONLINE
    }

    public static final int TYPE_H5 = 0;

    public static final int TYPE_REACT = 1;

    private String componentId;
    private int type;
    private long createTime;
    private Location location;
    private String host;

    public LightComponent(String componentId, int type, long createTime, Location location, String host) {
        this.componentId = componentId;
        this.type = type;
        this.createTime = createTime;
        this.location = location;
        this.host = host;
    }

    /**
     * The kind number of a kind name: 0 for web pages ("local-h5", "h5"), 1 for react native
     * ("react", "react-native", "rn"), -1 otherwise.
     */
    public static int getType(String typeName) {
        if (typeName == null) {
            return -1;
        }
        String t = typeName.trim().toLowerCase();
        if (t.equals("local-h5") || t.equals("h5")) {
            return TYPE_H5;
        }
        if (t.equals("react") || t.equals("react-native") || t.equals("rn")) {
            return TYPE_REACT;
        }
        return -1;
    }

    /**
     * The packaged light component of a components.json entry, or null when it has none.
     */
    public static LightComponent valueOf(ComponentJsonBean bean) {
        if (bean == null || bean.getType() == null) {
            return null;
        }
        for (String typeName : bean.getType()) {
            int type = getType(typeName);
            if (type >= 0) {
                java.util.Map data = bean.getExtendData() == null ? null : bean.getExtendData().get(typeName);
                Object host = data == null ? null : data.get("host");
                return new LightComponent(ProtocolUtils.getComId(bean.getNamespace(), bean.getName()), type, 0L,
                        Location.ASSET, host == null ? null : String.valueOf(host));
            }
        }
        return null;
    }

    public String getComponentId() {
        return componentId;
    }

    public int getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Location getLocation() {
        return location;
    }

    public String getHost() {
        return host;
    }

    @Override
    public String toString() {
        return componentId + "/" + type + "@" + createTime + " " + location;
    }
}
