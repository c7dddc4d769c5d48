package com.nd.ele.collection.util;

import android.util.Log;

import com.nd.ele.collection.model.ImageSyncResult;
import com.nd.ele.collection.service.init.ClientApiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Has the collection server copy a web image into the content service, so the favorite names it by
 * md5. Runs on the caller's (background) thread; null when the server refuses.
 */
class SyncImageToCsUtil {

    static ImageSyncResult syncImageToCs(String imageUrl) {
        Map<String, String> body = new HashMap<>();
        body.put("url", imageUrl);
        try {
            return ClientApiManager.getCollectionClientApi().syncImageToCs(body);
        } catch (RuntimeException e) {
            Log.w("ele-collection", "image not synced: " + e.getMessage());
            return null;
        }
    }
}
