package com.nd.module_cloudalbum.sdk.util.comparators;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.Comparator;

/**
 * Photos newest first, by their create time (ISO text, so text order is time order); photos
 * without one go last.
 */
public class TimeComparator implements Comparator<PhotoExt> {
    @Override
    public int compare(PhotoExt lhs, PhotoExt rhs) {
        String l = lhs.getPhoto() == null ? null : lhs.getPhoto().getCreateTime();
        String r = rhs.getPhoto() == null ? null : rhs.getPhoto().getCreateTime();
        if (l == null || r == null) {
            return l == null ? (r == null ? 0 : 1) : -1;
        }
        return r.compareTo(l);
    }
}
