/*
 * Builds a PetalInfo for a single resource path and image scheme, with a fixed maximum count and
 * zoom.
 */
package com.nd.android.sdp.im.plugin.chat_animation.lift;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PetalInfo的创建工厂
 */
public class PetalInfoFactory {

    /**
     * 创建单一资源路径的PetalInfo
     *
     * @param path 资源路径
     */
    public static PetalInfo createPetalInfo(String path, int imageScheme) {
        // Null or empty path gives null, so callers must check the result.
        if (TextUtils.isEmpty(path)) return null;
        PetalInfo info = new PetalInfo();
        List<PetalInfo.PetalResource> paths = new ArrayList<>();
        PetalInfo.PetalResource resource = new PetalInfo.PetalResource();
        resource.path = path;
        paths.add(resource);
        info.setImageScheme(imageScheme);
        info.setLiftResPaths(paths);
        info.setMaxCount(10);
        // Zoom 100 makes PetalEmitter's zoom factor 100 / 100 = 1, leaving only its width-based
        // scaling.
        info.setZoom(100);
        return info;
    }

}
