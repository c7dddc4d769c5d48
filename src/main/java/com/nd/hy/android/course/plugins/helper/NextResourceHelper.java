/*
 * Flattens a course catalog tree into one ordered list of resources and finds the neighbour of a
 * given resource in such a list by matching uuid. The list is built catalog-first, depth-first,
 * and the four finders then walk it forward or backward, optionally skipping entries that are not
 * media.
 */
package com.nd.hy.android.course.plugins.helper;

import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class NextResourceHelper {


    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Adds a catalog's own resources first, then recurses into each child in order. For example,
     * catalog A with [a1, a2] and a child B with [b1] yields [a1, a2, b1]. A null catalog, or null
     * resources and children, contributes an empty list.
     */
    public static List<PlatformResource> convertToResourceItems(PlatformCatalog catalog) {
        List<PlatformResource> items;
        if (catalog == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>();
            List<PlatformResource> resources = catalog.getResources();
            if (resources != null){
                items.addAll(resources);
            }
            List<PlatformCatalog> catalogs = catalog.getChildren();
            if (catalogs != null) {
                for (PlatformCatalog clg : catalogs) {
                    List<PlatformResource> childResources = convertToResourceItems(clg);
                    items.addAll(childResources);
                }
            }
        }
        return items;
    }

    /**
     * Scans forward; the first uuid match sets a flag, and the element after it is returned. For
     * [r1, r2, r3] and r2, the result is r3. If the match is the last element or there is no
     * match, the result is null. With duplicate uuids, the first occurrence counts.
     */
    public static PlatformResource findNextResourceBy(PlatformResource platformResource, List<PlatformResource> datas) {
        PlatformResource node;
        boolean needReturn = false;
        for (int i = 0; i < datas.size(); i++) {
            node = datas.get(i);
            if (needReturn) {
                return node;
            } else if (node.getUuid().equals(platformResource.getUuid())) {
                needReturn = true;
            }
        }
        return null;
    }

    public static PlatformResource findNextMediaResourceBy(PlatformResource platformResource, List<PlatformResource> datas) {
        PlatformResource node;
        boolean needReturn = false;
        for (int i = 0; i < datas.size(); i++) {
            node = datas.get(i);
            // After the match, non-media entries are skipped until a media one appears. For [r1,
            // doc, r3] and r1, the result is r3; if no media entry follows, the result is null.
            if (needReturn&& node.isMediaType()) {
                return node;
            } else if (node.getUuid().equals(platformResource.getUuid())) {
                needReturn = true;
            }
        }
        return null;
    }

    /**
     * Mirror of findNextResourceBy, scanning from the end: for [r1, r2, r3] and r2, the result is
     * r1. If the match is the first element or there is no match, the result is null.
     */
    public static PlatformResource findLastResourceBy(PlatformResource platformResource, List<PlatformResource> datas) {
        PlatformResource node;
        boolean needReturn = false;
        for (int i = datas.size()-1; i >= 0 ; i--) {
            node = datas.get(i);
            if (needReturn) {
                return node;
            } else if (node.getUuid().equals(platformResource.getUuid())) {
                needReturn = true;
            }
        }
        return null;
    }

    public static PlatformResource findLastMediaResourceBy(PlatformResource platformResource, List<PlatformResource> datas) {
        PlatformResource node;
        boolean needReturn = false;
        for (int i = datas.size()-1; i >= 0 ; i--) {
            node = datas.get(i);
            // Walks backward past non-media entries after the match and returns the nearest
            // earlier media resource, or null if there is none.
            if (needReturn&& node.isMediaType()) {
                return node;
            } else if (node.getUuid().equals(platformResource.getUuid())) {
                needReturn = true;
            }
        }
        return null;
    }
}
