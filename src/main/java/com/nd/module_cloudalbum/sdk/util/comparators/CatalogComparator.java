package com.nd.module_cloudalbum.sdk.util.comparators;

import com.nd.module_cloudalbum.sdk.bean.Catalog;

import java.util.Comparator;

/**
 * Catalogs in the order the server's sort field gives; equal ones newest first.
 */
public class CatalogComparator implements Comparator<Catalog> {
    @Override
    public int compare(Catalog lhs, Catalog rhs) {
        if (lhs.getSort() != rhs.getSort()) {
            return lhs.getSort() < rhs.getSort() ? -1 : 1;
        }
        String l = lhs.getCreate_time() == null ? "" : lhs.getCreate_time();
        String r = rhs.getCreate_time() == null ? "" : rhs.getCreate_time();
        return r.compareTo(l);
    }
}
