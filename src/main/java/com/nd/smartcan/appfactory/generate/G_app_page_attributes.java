package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * app/page_attributes.json: the attributes of pages, by component id and page name. The launcher
 * (G_app_config's "launcher") and the login page open without a signed-in user (_allow_guest);
 * every page not named here needs one.
 */
public class G_app_page_attributes implements IJsonMapCreator {
    public G_app_page_attributes() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map<String, Object> createMap() {
        Map<String, Object> guest = new LinkedHashMap<>();
        guest.put("_allow_guest", "true");
        Map<String, Object> uc = new LinkedHashMap<>();
        uc.put("login", guest);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("com.nd.sdp.uc_component", uc);
        Map<String, Object> startup = new LinkedHashMap<>();
        startup.put("startup", guest);
        root.put("com.nd.pbl.startup-alert-component", startup);
        return root;
    }
}
