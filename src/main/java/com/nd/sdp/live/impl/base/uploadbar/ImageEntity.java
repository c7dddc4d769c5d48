/*
 * Holds one picked or uploaded image: a dentryId marks an image already in the content service,
 * while an entity with only a filePath is local. getDisplayPath picks the service download URL
 * when a dentryId exists, otherwise a local display path derived from the file path.
 */
package com.nd.sdp.live.impl.base.uploadbar;

import android.text.TextUtils;

import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.smartcan.content.CsManager;

public class ImageEntity {
    private String dentryId = null;
    private String filePath;

    public ImageEntity() {

    }

    public ImageEntity(String dentryId, String filePath) {
        this.dentryId = dentryId;
        this.filePath = filePath;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getDentryId() {
        return dentryId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDisplayPath() {
        return !TextUtils.isEmpty(dentryId) ? CsManager.getDownCsUrlByRangeDen(dentryId) : SmartLiveSDPManager.instance.getLocalDisplayPath(filePath);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(filePath);
    }

    public boolean isLocal() {
        return TextUtils.isEmpty(dentryId);
    }
}
