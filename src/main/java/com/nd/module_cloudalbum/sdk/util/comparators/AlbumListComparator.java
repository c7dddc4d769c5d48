package com.nd.module_cloudalbum.sdk.util.comparators;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.Comparator;

/**
 * Albums in the order the server's sort field gives; equal ones newest first.
 */
public class AlbumListComparator implements Comparator<Album> {
    @Override
    public int compare(Album lhs, Album rhs) {
        if (lhs.getSort() != rhs.getSort()) {
            return lhs.getSort() < rhs.getSort() ? -1 : 1;
        }
        String l = lhs.getCreateTime() == null ? "" : lhs.getCreateTime();
        String r = rhs.getCreateTime() == null ? "" : rhs.getCreateTime();
        return r.compareTo(l);
    }
}
