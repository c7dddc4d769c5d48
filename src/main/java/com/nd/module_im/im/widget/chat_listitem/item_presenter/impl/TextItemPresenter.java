/*
 * Binds the text of a chat bubble and resends a message. The constructor picks a send or receive
 * strategy that only supplies the link color. setData cancels any pending text load and gets the
 * text either directly from a text message or from MessageUtils for other types. It then hands the
 * text to the view twice: once as a plain string and once as a span with the link color. close
 * cancels a pending load.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;

import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.ITextStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextSendStragedy;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class TextItemPresenter {

    private View mView;
    private String mSender;
    private final ITextStragedy mTextStragedy;
    private Subscription mSetTextSub;
    private Subscriber<CharSequence> mNameScriber;

    public TextItemPresenter(View ui, boolean isMe) {
        mView = ui;

        if(isMe)
            mTextStragedy = new TextSendStragedy();
        else
            mTextStragedy = new TextReceiveStragedy();
    }

    public void setData(final Context context, ISDPMessage msg) {
        // Cancelling first stops a result still pending for an earlier message from overwriting
        // this one when the item is reused.
        if(mSetTextSub != null) {
            mSetTextSub.unsubscribe();
        }

        final Observable<String> txt ;

        if(msg instanceof ITextMessage) {
            txt = Observable.just(((ITextMessage) msg).getText());
        } else {
            txt = MessageUtils.getDisplayContentObservableByType(context, msg);
        }

        mSetTextSub = txt.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                mSetTextSub = null;
            }

            @Override
            public void onError(Throwable e) {
                mSetTextSub = null;
            }

            @Override
            public void onNext(String txt) {// 处理txt字符串中的特殊符号“\r”
                // Carriage returns become line breaks, so "a\r\nb" turns into "a\n\nb".
                String finalTxt = txt.replace('\r', '\n');

                mView.setMessageText(finalTxt);

                SpannableString ss = new SpannableString(finalTxt);
                mView.setTextSpan(ss, mTextStragedy.getLinkColor(context));
            }
        });
    }

    public void doReSend(ISDPMessage msg) {
        // Looks up the conversation by the message's id; if none is found, nothing is sent.
        IConversation conv = _IMManager.instance.getConversation(msg.getConversationId());
        if(conv != null) {
            conv.sendMessage(msg);
        }
    }

    public void close() {
        if(mSetTextSub != null)
            mSetTextSub.unsubscribe();
    }

    public interface View {
        void setTextSpan(SpannableString text, @ColorRes int color);

        void setMessageText(String text);
    }
}
