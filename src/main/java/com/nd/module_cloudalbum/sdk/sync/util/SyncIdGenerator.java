package com.nd.module_cloudalbum.sdk.sync.util;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public final class SyncIdGenerator {

    private SyncIdGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 产生 id，任一参数为空时返回 null
     * @param uid 当前用户 ID
     * @param syncAlbumId 同步相册 ID
     * @return id
     */
    public static String genAlbumSyncId(String uid, String syncAlbumId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(syncAlbumId)) {
            return null;
        } else {
            // Joining with "+" keeps "a"+"bc" separate from "ab"+"c". The result is a 32-bit
            // String.hashCode in decimal and may be negative, and different pairs can collide on
            // the same value.
            return String.valueOf((uid + "+" + syncAlbumId).hashCode());
        }
    }

}
