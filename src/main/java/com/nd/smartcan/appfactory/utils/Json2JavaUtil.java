package com.nd.smartcan.appfactory.utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the parts of the generated configuration (IJsonFactory) into the maps the app factory
 * works with. A file the build does not hold gives null.
 */
public final class Json2JavaUtil {

    private Json2JavaUtil() {
    }

    /**
     * The app's settings: app/config.json, overlaid by app/app.json.
     */
    public static Map<String, Object> getConfigJson(IJsonFactory factory) {
        if (factory == null) {
            return null;
        }
        Map<String, Object> config = factory.getMapByPath("app/config.json");
        Map<String, Object> app = factory.getMapByPath("app/app.json");
        if (config == null && app == null) {
            return null;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        if (config != null) {
            result.putAll(config);
        }
        if (app != null) {
            result.putAll(app);
        }
        return result;
    }

    /**
     * The value under key (a path of keys joined by "." reaches into nested maps), as text.
     */
    public static String queryString(Map<String, Object> map, String key) {
        Object value = query(map, key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The value under key as a number, or null when it is missing or not a number.
     */
    public static Integer queryInteger(Map<String, Object> map, String key) {
        Object value = query(map, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.valueOf(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static Object query(Map<String, Object> map, String key) {
        if (map == null || TextUtils.isEmpty(key)) {
            return null;
        }
        if (map.containsKey(key)) {
            return map.get(key);
        }
        Object current = map;
        for (String part : key.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    public static Map<String, Object> presetPagesToMap(IJsonFactory factory, String language) {
        return factory == null ? null : factory.getMapByPath(language + "/pages/pages.json");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Object>> presetWidgeToMap(IJsonFactory factory, String language) {
        return (Map<String, Map<String, Object>>) (Map<?, ?>) mapOf(factory, language + "/widgets/widgets.json");
    }

    public static Map<String, Object> presetPageAttrToMap(IJsonFactory factory) {
        return mapOf(factory, "app/page_attributes.json");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Object>> presetDatasourceToMap(IJsonFactory factory) {
        return (Map<String, Map<String, Object>>) (Map<?, ?>) mapOf(factory, "app/datasource.json");
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> presetRouteToRouteBean(IJsonFactory factory) {
        Map<String, Object> routes = mapOf(factory, "app/route.json");
        if (routes == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : routes.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * The page extensions (source page address to extension page address); empty when the build
     * has none.
     */
    public static Map<String, String> presetExtension2Map(IJsonFactory factory) {
        Map<String, Object> extensions = mapOf(factory, "app/extension.json");
        Map<String, String> result = new HashMap<>();
        if (extensions == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : extensions.entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * app/service.json: each component's properties, by component id (namespace.name).
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Object>> presetServiceToMap(IJsonFactory factory) {
        List<Object> list = factory == null ? null : factory.getListByPath("app/service.json");
        if (list == null) {
            return null;
        }
        Map<String, Map<String, Object>> result = new HashMap<>();
        for (Object item : list) {
            if (!(item instanceof Map)) {
                continue;
            }
            EasyMapVisitor visitor = new EasyMapVisitor((Map<String, Object>) item);
            String namespace = visitor.begin().path("component").path("namespace").getString();
            String name = visitor.begin().path("component").path("name").getString();
            Map<String, Object> properties = visitor.begin().path("properties").getMap();
            if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(name)) {
                result.put(ProtocolUtils.getComId(namespace, name),
                        properties != null ? properties : new HashMap<String, Object>());
            }
        }
        return result;
    }

    /**
     * app/components.json: each component's kinds and their data, by component id; empty when the
     * build has no such file.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, ComponentJsonBean> presetComponentToBeanMap(IJsonFactory factory) {
        List<Object> list = factory == null ? null : factory.getListByPath("app/components.json");
        Map<String, ComponentJsonBean> result = new HashMap<>();
        if (list == null) {
            return result;
        }
        for (Object item : list) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<String, Object> entry = (Map<String, Object>) item;
            EasyMapVisitor visitor = new EasyMapVisitor(entry);
            String namespace = visitor.begin().path("component").path("namespace").getString();
            String name = visitor.begin().path("component").path("name").getString();
            Object typeObject = entry.get("type");
            if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(name) || !(typeObject instanceof List)) {
                continue;
            }
            List<String> types = new ArrayList<>();
            Map<String, Map> extendData = new HashMap<>();
            for (Object type : (List<Object>) typeObject) {
                String t = String.valueOf(type);
                types.add(t);
                if (entry.get(t) instanceof Map) {
                    extendData.put(t, (Map) entry.get(t));
                }
            }
            result.put(ProtocolUtils.getComId(namespace, name), new ComponentJsonBean(namespace, name, types, extendData));
        }
        return result;
    }

    /**
     * announce.json's list under key ("local-h5", "online-h5"): each component's host, by id.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, AnnounceJsonBean> presetAnnounceToBeanMap(IJsonFactory factory, String key) {
        Map<String, Object> announce = mapOf(factory, "app/announce.json");
        Object section = announce == null ? null : announce.get(key);
        if (!(section instanceof List)) {
            return null;
        }
        Map<String, AnnounceJsonBean> result = new HashMap<>();
        for (Object item : (List<Object>) section) {
            if (!(item instanceof Map)) {
                continue;
            }
            EasyMapVisitor visitor = new EasyMapVisitor((Map<String, Object>) item);
            String namespace = visitor.begin().path("component").path("namespace").getString();
            String name = visitor.begin().path("component").path("name").getString();
            if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(name)) {
                continue;
            }
            result.put(ProtocolUtils.getComId(namespace, name), new AnnounceJsonBean(namespace, name,
                    visitor.begin().path("host").getString(), visitor.begin().path("version").getString()));
        }
        return result.isEmpty() ? null : result;
    }

    private static Map<String, Object> mapOf(IJsonFactory factory, String path) {
        return factory == null ? null : factory.getMapByPath(path);
    }
}
