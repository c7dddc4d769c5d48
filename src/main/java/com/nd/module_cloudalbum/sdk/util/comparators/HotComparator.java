package com.nd.module_cloudalbum.sdk.util.comparators;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.Comparator;

/**
 * Photos most praised first; equal ones newest first.
 */
public class HotComparator implements Comparator<PhotoExt> {
    private final TimeComparator mTimeComparator = new TimeComparator();

    @Override
    public int compare(PhotoExt lhs, PhotoExt rhs) {
        long l = lhs.getInteraction() == null ? 0 : lhs.getInteraction().getLike();
        long r = rhs.getInteraction() == null ? 0 : rhs.getInteraction().getLike();
        if (l != r) {
            return l > r ? -1 : 1;
        }
        return mTimeComparator.compare(lhs, rhs);
    }
}
