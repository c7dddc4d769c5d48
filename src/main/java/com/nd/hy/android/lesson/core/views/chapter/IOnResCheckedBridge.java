/*
 * Lets checkbox rows ask whether a resource may be ticked and whether it is ticked, and report
 * changes; DownloadChapterAdapter implements it.
 */
package com.nd.hy.android.lesson.core.views.chapter;

import com.nd.hy.android.lesson.core.model.PlatformResourceVo;

/**
 *
 * 章节列表中，下载模式开启时，勾选框事件监听
 *
 */
public interface IOnResCheckedBridge {
    boolean isResourceChecked(PlatformResourceVo resource);

    boolean isCheckBoxEnabled(PlatformResourceVo resource);

    void onCheckedChanged(PlatformResourceVo resource, boolean checked);
}
