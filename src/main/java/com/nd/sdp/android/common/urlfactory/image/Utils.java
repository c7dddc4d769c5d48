package com.nd.sdp.android.common.urlfactory.image;

import com.nd.smartcan.content.CsManager;

/**
 * Image sizes of the content service.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The smallest size the content service serves that covers the width; the largest for a wider
     * one.
     */
    public static CsManager.CS_FILE_SIZE getSizeFromWidth(int width) {
        CsManager.CS_FILE_SIZE[] sizes = CsManager.CS_FILE_SIZE.values();
        for (CsManager.CS_FILE_SIZE size : sizes) {
            if (size.getSize() >= width) {
                return size;
            }
        }
        return sizes[sizes.length - 1];
    }
}
