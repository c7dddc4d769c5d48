package com.nd.android.im.extend.interfaces.view;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 转发多条动态类型 业务层传入
 * <p>
 *     使用范围：聊天列表的长按气泡弹出菜单扩大
 * </p>
 */
public interface IChatListLongClickMenu {

    /**
     * 获取Label
     * @return label
     */
    String getLabel(Context context);

    /**
     * 获取图标
     * @return icon
     */
    int getIConResId();

    /**
     * 点击事件
     * @param message 当前消息
     */
    void onClick(Context context, ISDPMessage message);
}
