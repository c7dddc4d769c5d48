package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.List;
import java.util.Map;

/**
 * The generated configuration by path: each json file of the app factory's build is a G_ class
 * named after its path ("zh-CN/pages/pages.json" is G_zhCN_pages_pages). A path with no generated
 * class answers null.
 *
 * The components of a language's build ("LANG/components/build.json") are the build's component
 * list with its properties, generated as app/service.json (G_app_service).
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
        return creator == null ? null : creator.createList();
    }
}
