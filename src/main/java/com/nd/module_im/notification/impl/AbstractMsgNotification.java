/*
 * Builds the data for a system notification about one chat message. getNotificationInfo combines
 * five observables (avatar bitmap, text, tap intent, vibrate setting and sound setting) into one
 * map. Subclasses supply the text through getContent and the chat screen class through
 * getChatClass. getIntent uses that class and may be overridden. The message is stored once at
 * construction, and both the avatar and the intent look up its conversation by the message's
 * conversation id.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.nd.android.im.extend.interfaces.notification.IMsgNotification;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.singleton.MsgNotifyConfig;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func5;

abstract public class AbstractMsgNotification implements IMsgNotification {
    protected ISDPMessage mMessage;

    public AbstractMsgNotification(ISDPMessage message) {
        this.mMessage = message;
        // Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
        // Hack in the constructor, and the same pattern recurs in the anonymous classes below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Map<String, Object>> getNotificationInfo(final Context context) {
        // combineLatest emits its first map only after all five sources have each emitted once,
        // then emits a new map whenever any source emits again, reusing the latest value of the
        // others.
        return Observable.combineLatest(
                getLargeIcon(context)
                , getContent(context)
                , getIntent(context)
                , MsgNotifyConfig.getInstance().getVibrateRemind()
                , MsgNotifyConfig.getInstance().getVoiceRemind()
                , new Func5<Bitmap, CharSequence, Intent, Boolean, Boolean, Map<String, Object>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Map<String, Object> call(Bitmap bitmap, CharSequence charSequence, Intent intent, Boolean vibrate, Boolean voice) {
                        ArrayMap<String, Object> info = new ArrayMap<>();
                        info.put("content", charSequence);
                        info.put("intent", intent);
                        info.put("large_icon", bitmap);
                        info.put("is_vibrate", vibrate);
                        // When voice is off the "is_sound" key is left out entirely rather than
                        // stored as false, so readers must test for its presence.
                        if (voice) {
                            // Builds an android.resource URI pointing at the msg_notification raw
                            // resource inside this app's own package.
                            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg_notification);
                            info.put("is_sound", soundUri);
                        }
                        return info;
                    }
                });

    }

    abstract protected Class<?> getChatClass();

    abstract protected Observable<CharSequence> getContent(final Context context);


    protected Observable<Intent> getIntent(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Intent>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                emitIntent(subscriber);
            }

            // Runs only when the observable is subscribed, so the conversation lookup and
            // getChatClass are deferred until then; the fourth argument to getChatIntent is always
            // null here.
            private void emitIntent(Subscriber<? super Intent> subscriber) {
                String conversationId = mMessage.getConversationId();
                String from = _IMManager.instance.getConversation(conversationId).getChatterURI();
                Class<?> chatClz = getChatClass();
                subscriber.onNext(ActivityUtil.getChatIntent(context, from, conversationId, null, chatClz));
                subscriber.onCompleted();
            }
        });

    }

    /**
     * Unlike getIntent, this lookup runs immediately when getNotificationInfo is called, and the
     * conversation's numeric group type decides which kind of avatar is fetched.
     */
    private Observable<? extends Bitmap> getLargeIcon(final Context context) {
        String conversationId = mMessage.getConversationId();
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        EntityGroupType entityGroupType = EntityGroupType.getType(conversation.getEntityGroupTypeValue());
        String conversationUri = conversation.getChatterURI();
        return AvatarManger.instance.getAvatarBitmapObservable(entityGroupType, context, conversationUri);
    }

    @Override
    public ISDPMessage getMessage() {
        return mMessage;
    }
}
