package com.nd.ele.collection.util;

import android.text.TextUtils;
import android.util.Log;

import com.nd.ele.collection.model.ImageSyncResult;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class TransferFilePathUtil {

    public TransferFilePathUtil() {
    }

    /**
     * A null or empty path, or one with no known prefix, leaves json unchanged and only logs.
     */
    public static void handleImagePath(MapScriptable json, String imagePath) {
        if (imagePath != null && imagePath.length() > 0) {
            Log.i("ele-collection", "imagePath=" + imagePath);

            //支持md5,local_path,dentryid
            if (imagePath.startsWith("md5://")) {
                String md5 = imagePath.substring("md5://".length());
                json.put("md5", md5);
            } else if (imagePath.startsWith("file://")) {
                String localPath = imagePath.substring("file://".length());
                json.put("local_path", localPath);
            } else if (imagePath.startsWith("dentryid://")) {
                String dentryId = imagePath.substring("dentryid://".length());
                json.put("dentryid", dentryId);
            } else
                //采用http或者https，需要上传图片服务器得到md5
                if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                    // This sync call blocks the calling thread, so handleImagePath should not run
                    // on the main thread for web addresses.
                    ImageSyncResult result = SyncImageToCsUtil.syncImageToCs(imagePath);
                    // The md5 is written only when a result exists and carries a non-empty dentry
                    // id; otherwise json is left without an "md5" entry.
                    if (result != null && !TextUtils.isEmpty(result.getDentry_id())) {
                        json.put("md5", result.getFile_md5());

                        Log.i("ele-collection", "ParamKeys.MD5=" + json.get("md5"));
                    }
                }
        } else {
            Log.i("ele-collection", "imagePath is empty");
        }
    }
}
