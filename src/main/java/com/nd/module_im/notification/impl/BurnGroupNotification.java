/*
 * Builds notifications for burn-after-reading group chats. The text shows the group's display
 * name, an optional highlighted notice when the user was mentioned, and then a fixed string
 * resource. The text of the message itself is not shown. getContent zips the name lookup, the
 * mention check and the fixed string into a single line, and the tap target is always the
 * burn-group chat fragment.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.fragment.group.ChatFragment_BurnMsgGroup;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func3;

public class BurnGroupNotification extends AbstractMsgNotification {

    public BurnGroupNotification(ISDPMessage message) {
        super(message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<CharSequence> getContent(Context context) {
        // The conversation is taken from the message's conversation id and passed to getAtInfo so
        // the mention check reads the same conversation.
        IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());

        String groupUri = conversation.getChatterURI();
        // zip emits one result per full set of source values; Observable.just emits once, so at
        // most one combined line is produced.
        return Observable.zip(
                        ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.GROUP, groupUri),
                        getAtInfo(conversation, context),
                        Observable.just(context.getString(R.string.im_chat_burn_msg_group_notification_content)),
                        new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public CharSequence call(CharSequence groupName,
                                                     CharSequence atInfo,
                                                     CharSequence content) {
                                // For example, group name "Team" with no mention yields "Team:"
                                // followed directly by the fixed content string.
                                return new StringBuilder()
                                        .append(groupName)
                                        .append(":")
                                        .append(atInfo)
                                        .append(content);
                            }
                        }
                )
                ;
    }

    /**
     * Deferred until subscription; emits exactly one value and then completes, so the zip above
     * always gets its middle argument.
     */
    private Observable<CharSequence> getAtInfo(final IConversation conversation, final Context context) {
        return Observable
                .create(new Observable.OnSubscribe<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super CharSequence> subscriber) {
                        emitAtInfo(subscriber);
                    }

                    private void emitAtInfo(Subscriber<? super CharSequence> subscriber) {
                        // An empty string is the default when there are no pending mentions, so
                        // the text then reads "name:content".
                        CharSequence atInfo = "";
                        List<AtMeInfo> atMeInfos = conversation.getExtraInfo(IConversationExt_At.class).getAtMsgList();
                        if (atMeInfos != null && !atMeInfos.isEmpty()) {
                            // Masking with 0xFFFFFF drops the alpha byte of the ARGB colour and
                            // %06X pads to six uppercase hex digits, e.g. 0xFFFF0000 becomes
                            // "#FF0000", which is then inserted into the string resource.
                            String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.im_chat_someone_at_you));
                            atInfo = context.getString(R.string.im_chat_someone_at_you, color);
                        }
                        subscriber.onNext(atInfo);
                        subscriber.onCompleted();
                    }
                });


    }

    /**
     * Always the burn-group fragment, whatever the conversation type.
     */
    @Override
    protected Class<?> getChatClass() {
        return ChatFragment_BurnMsgGroup.class;
    }

    @Override
    public ISDPMessage getMessage() {
        return mMessage;
    }
}
