/*
 * Holds one process-wide, unsynchronized list of catalogs, created lazily under the class lock.
 */
package com.nd.module_cloudalbum.sdk.cache;

import com.nd.module_cloudalbum.sdk.bean.Catalog;

import java.util.ArrayList;
import java.util.List;

public final class CatalogCache {
    private static CatalogCache instance;

    private List<Catalog> catalogs = new ArrayList<>();

    private CatalogCache() {
    }

    public static synchronized CatalogCache getInstance() {
        if (instance == null) {
            instance = new CatalogCache();
        }
        return instance;
    }

    /**
     * A null or empty list leaves the cache unchanged, so it cannot be emptied this way; otherwise
     * the contents are copied into the owned list.
     */
    public void setCatalogs(List<Catalog> list) {
        if (list != null && !list.isEmpty() && catalogs != null) {
            catalogs.clear();
            catalogs.addAll(list);
        }
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }
}
