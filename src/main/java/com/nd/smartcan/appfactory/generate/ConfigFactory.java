package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The generated configuration by path: each json file of the app factory's build is a G_ class
 * named after its path ("zh-CN/pages/pages.json" is G_zhCN_pages_pages). A path with no generated
 * class answers null.
 *
 * The components of a language's build ("LANG/components/build.json") are the components that
 * app/announce.json gives an Android class (G_app_announce's "native" list), each with its
 * properties from app/service.json (G_app_service), which lists only the components that have
 * properties: a component without any (elearning-businesscourse) is in the build all the same.
 */
public class ConfigFactory implements IJsonFactory {

    public ConfigFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String normalize(String path) {
        if (path == null) {
            return "";
        }
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    @Override
    public Map<String, Object> getMapByPath(String path) {
        IJsonMapCreator creator;
        switch (normalize(path)) {
            case "app/app.json":
                creator = new G_app_app();
                break;
            case "app/announce.json":
                creator = new G_app_announce();
                break;
            case "app/config.json":
                creator = new G_app_config();
                break;
            case "app/page_attributes.json":
                creator = new G_app_page_attributes();
                break;
            case "zh-CN/pages/pages.json":
                creator = new G_zhCN_pages_pages();
                break;
            case "en/pages/pages.json":
                creator = new G_en_pages_pages();
                break;
            default:
                return null;
        }
        return creator.createMap();
    }

    @Override
    public List<Object> getListByPath(String path) {
        String p = normalize(path);
        IJsonListCreator creator = null;
        if ("app/service.json".equals(p) || p.endsWith("/components/build.json")) {
            creator = new G_app_service();
        }
        List<Object> list = creator == null ? null : creator.createList();
        if (list != null && p.endsWith("/components/build.json")) {
            addAnnouncedComponents(list);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static void addAnnouncedComponents(List<Object> build) {
        Set<Object> listed = new HashSet<>();
        for (Object item : build) {
            listed.add(((Map<String, Object>) item).get("component"));
        }
        for (Object item : (List<Object>) new G_app_announce().createMap().get("native")) {
            Map<String, Object> announced = (Map<String, Object>) item;
            Object component = announced.get("component");
            if (announced.get("android") != null && component != null && listed.add(component)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("component", component);
                entry.put("properties", new LinkedHashMap<String, Object>());
                build.add(entry);
            }
        }
    }
}
