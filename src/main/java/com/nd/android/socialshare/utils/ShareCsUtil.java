package com.nd.android.socialshare.utils;

import com.nd.smartcan.content.CsManager;

/**
 * Links to a share's picture in the content service.
 */
public final class ShareCsUtil {
    private ShareCsUtil() {
    }

    public enum ImageSize {
        SIZE_160(CsManager.CS_FILE_SIZE.SIZE_160),
        SIZE_480(CsManager.CS_FILE_SIZE.SIZE_480),
        SIZE_640(CsManager.CS_FILE_SIZE.SIZE_640);

        private final CsManager.CS_FILE_SIZE mCsSize;

        ImageSize(CsManager.CS_FILE_SIZE csSize) {
            mCsSize = csSize;
        }
    }

    public static String getDownUrl(String dentryId, ImageSize size) {
        return CsManager.getDownCsUrlByRangeDen(dentryId, size.mCsSize);
    }
}
