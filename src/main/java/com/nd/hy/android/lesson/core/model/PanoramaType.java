/*
 * Interface constants naming two panorama route type codes, 402 and 403.
 */
package com.nd.hy.android.lesson.core.model;

public interface PanoramaType {
    /**
     * 路由类型为全景的照片
     */
    int PANORAMA_PHOTO = 402;

    /**
     * 路由类型为全景的视频
     */
    int PANORAMA_VIDEO = 403;
}
