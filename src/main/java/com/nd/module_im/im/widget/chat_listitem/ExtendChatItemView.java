/*
 * Vertical container that wraps another chat-list item view and can append a time divider below
 * it. setData, getData and destroy are forwarded to the wrapped view.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.im.extend.interfaces.view.IChatListItemView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 容器
 */
public class ExtendChatItemView extends LinearLayout implements IChatListItemView{
    private MessageTimeDivider timeDivider;
    private IChatListItemView innerView;
    private View itemView;

    public ExtendChatItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Must be called before setData, getData or destroy. Views that do not implement
     * IChatListItemView are rejected with a RuntimeException.
     */
    public void setChatItemView(View itemView) {
        if (!(itemView instanceof IChatListItemView)) {
            throw new RuntimeException("View must implement from IChatListItemView");
        }
        innerView = (IChatListItemView) itemView;
        this.itemView = itemView;
        addView(itemView);
    }

    public void addTimeDivider() {
        // Adds the divider only once; later calls do nothing. It must be called before setData,
        // which writes to the divider.
        if (timeDivider == null) {
            timeDivider = new MessageTimeDivider(getContext());
            addView(timeDivider);
        }
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        innerView.setData(message);
        timeDivider.setData(message);
    }

    @Override
    public ISDPMessage getData() {
        return innerView.getData();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void destroy() {
        innerView.destroy();
    }

    public View getChatItemView() {
        return itemView;
    }
}
