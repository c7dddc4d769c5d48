package com.nd.android.im.extend.interfaces.view;

import android.content.Context;
import android.view.View;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * One sub view renders one message type inside a chat bubble; createView comes before onBindData.
 */
public interface ISubView {
    /**
     * 创建View
     * @param context Context
     * @param isReceive 是否接收消息
     * @return View
     */
    View createView(Context context, boolean isReceive);

    /**
     * 绑定数据
     * @param message 消息
     */
    void onBindData(ISDPMessage message);

    /**
     * 获取OnClickListener
     * @return OnClickListener
     */
    View.OnClickListener getClickListener();

    /**
     * Extra long-press menu entries this view adds for its message.
     */
    List<IChatListLongClickMenu> getSupportLongClickMenu();

    /**
     * Called when the view is recycled, so it can drop the message-bound state that onBindData
     * set.
     */
    void onRecycle();
}
