package com.nd.module_im.im.presenter;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * 聊天窗口信息提供者
 */
public interface IChatGroupFragmentInfoProvider extends IChatFragmentInfoProvider{
    /**
     * 群标记位<br>
     */
    GroupTag getGroupTag();

    /**
     * 是否允许上传文件
     */
    boolean isAllowUploadFile();
}
