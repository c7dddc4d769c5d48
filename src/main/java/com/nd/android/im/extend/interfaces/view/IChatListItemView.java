package com.nd.android.im.extend.interfaces.view;

import android.support.annotation.NonNull;
import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天列表Item中，具体message的构建部分
 */
public interface IChatListItemView {
    /**
     * 返回当前的数据
     * @return 当前承载的消息数据
     */
    ISDPMessage getData();

    /**
     * 1、view实例创建时和带payload notifyItemChanged调用
     * @param message 被缓存的数据
     */
    void setData(@NonNull ISDPMessage message);

    /**
     * 1、view实例回收时调用
     * 2、懒加载recycler的assignViewHolder前，会调用这个方法先对移除真正的view做一次清理，这是方便以后出现内存，尺寸异常调试的时候，能够第一时间看到跟屏幕尺寸大小有关的控件是哪一匹
     */
    void destroy();

    /**
     * 获取View
     * @return view
     */
    View getView();
}
