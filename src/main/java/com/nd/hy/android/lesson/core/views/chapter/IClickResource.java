/*
 * Callback for resources in a chapter list: it passes on a click with its click count, or a fetch
 * by type string and id.
 */
package com.nd.hy.android.lesson.core.views.chapter;

import com.nd.hy.android.lesson.core.model.PlatformResourceVo;

/**
 * 章节列表中资源点击
 *
 */
public interface IClickResource {
    void clickResource(PlatformResourceVo resId, int clickCount);

    void fetchResource(String typeStr, String resourceId);
}
