/*
 * Holds one process-wide, unsynchronized list of photo extensions, created lazily under the class
 * lock.
 */
package com.nd.module_cloudalbum.sdk.cache;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.ArrayList;
import java.util.List;

public final class PhotoExtCache {
    private static PhotoExtCache instance;

    private List<PhotoExt> photoExts = new ArrayList<>();

    private PhotoExtCache() {
    }

    public static synchronized PhotoExtCache getInstance() {
        if (instance == null) {
            instance = new PhotoExtCache();
        }
        return instance;
    }

    /**
     * A null or empty list leaves the cache unchanged, so it cannot be emptied this way; otherwise
     * the contents are copied into the owned list.
     */
    public void setPhotoExts(List<PhotoExt> list) {
        if (list != null && !list.isEmpty() && photoExts != null) {
            photoExts.clear();
            photoExts.addAll(list);
        }
    }

    public List<PhotoExt> getPhotoExts() {
        return photoExts;
    }
}
