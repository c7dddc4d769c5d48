/*
 * Shows a smiley message's thumbnail a quarter of the screen wide with its stored aspect ratio;
 * doResend sends the message again through its conversation.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SmileyItemPresenter {
    /** 缩略图宽度 */
    private final int mThumbWidth;
    private View mView;

    public interface View {
        void displayImage(String uri);

        ViewGroup.LayoutParams getImageViewLayoutParams();
        void setImageParam(ViewGroup.LayoutParams laParams);
    }

    public SmileyItemPresenter(Context context, View view) {
        mView = view;
        int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mThumbWidth = mScreenWidth / 4;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The message must be a SmileyMessageImpl. The view's params are edited in place and never
     * passed to setImageParam. Example: on a 1080 px screen a 120x60 thumbnail becomes 270x135.
     */
    public void showSmiley(ISDPMessage message) {
        SmileyMessageImpl smileyMessageImpl = ((SmileyMessageImpl) message);
        String url = smileyMessageImpl.getThumbSrc();
        String uri = IMStringUtils.getFullImageUrl(url, IMConst.DEFAULT_THUMB_SIZE);
        int width = smileyMessageImpl.getThumbWidth();
        int height = smileyMessageImpl.getThumbHeight();// 小图标
        ViewGroup.LayoutParams smileyParams = mView.getImageViewLayoutParams();
        smileyParams.height = height * mThumbWidth / width;
        smileyParams.width = mThumbWidth;
        mView.displayImage(uri);
    }

    public ViewGroup.LayoutParams getInitLayoutParam() {
        ViewGroup.LayoutParams layoutParams = mView.getImageViewLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public void doResend(ISDPMessage message) {
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // Nothing is sent when _IMManager has no conversation for the message's id.
        if(conversation != null){
            conversation.sendMessage(message);
        }
    }
}
