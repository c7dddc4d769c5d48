/*
 * Handles a tap on a chat message's avatar. It records an event labelled by whether the message
 * was sent by the current user. It then resolves the sender into a MessageEntity and passes it,
 * with the sender and the view's context, to AvatarManger's click handling.
 */
package com.nd.module_im.im.widget;

import android.view.View;

import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;

public class UserHeadClickListener implements BaseChatItemViewHelper.HeadClickListener {
    public UserHeadClickListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(final View view, final ISDPMessage message) {

        if (message.isFromSelf()) {
            // Both branches use the same event name; only the label differs.
            EventAspect.triggerEvent("IM_talk_news", "我的主页");
        } else {
            EventAspect.triggerEvent("IM_talk_news", "TA的主页");
        }


        // The click action runs only when the sender's entity arrives; on error the trace is
        // printed and nothing else happens.
        Observable<MessageEntity> observable = MessageEntity.getMessageEntityOb(message.getSender(), true);
        observable.subscribe(new Subscriber<MessageEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(MessageEntity messageEntity) {
                bindAvatar(messageEntity);
            }

            //处理头像点击
            public void bindAvatar(MessageEntity messageEntity) {
                AvatarManger.instance.clickAvatar(messageEntity, message.getSender(), view.getContext());
            }
        });
    }
}
