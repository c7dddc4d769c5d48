/*
 * Eagerly created singleton holding a map from string keys to classes; register() passes that map
 * to ContentSupplierFactory's presenter registry, so the factory only receives it once register()
 * runs.
 */
package com.nd.module_im.psp.cache;

import com.nd.module_im.content.ContentSupplierFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class PspCache {
    /**
     * Built when the class loads, so getInstance() never returns null.
     */
    private static PspCache instance = new PspCache();

    private Map<String, Class> classRegistry = new HashMap<String, Class>();

    public static PspCache getInstance() {
        return instance;
    }

    private PspCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将Psp模块的类映射注册到ContentSupplierFactory
     */
    public void register() {
        ContentSupplierFactory.getInstance().registerPresenters(classRegistry);
    }
}
