package com.nd.sdp.im.message_ext.rich_tip;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.sdp.android.serviceloader.annotation.Service;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * A rich tip's words for the chat list, notifications and forwarding: its text without markup, in
 * the user's language where the message carries its language resources.
 */
@Service(IContentSupplier.class)
public class RichTipMessageContentSupplier implements IContentSupplier {
    @Override
    public String getContentType() {
        return RichTipBodyParser.CONTENT_TYPE;
    }

    @Override
    public Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage message) {
        return getContentForRecentConversationObservable(context, message, 0)
                .map(new Func1<Pair<Boolean, CharSequence>, CharSequence>() {
                    @Override
                    public CharSequence call(Pair<Boolean, CharSequence> pair) {
                        return pair.second;
                    }
                });
    }

    @Override
    public Observable<CharSequence> getContentForNotificationObservable(Context context, ISDPMessage message) {
        return getContentForChatObservable(context, message);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(Context context,
                                                                                           ISDPMessage message,
                                                                                           int messageUnreadCount) {
        return RichTipUtils.formatLanguageMessage(message, RichTipMessageBody.toPlainText(message.getRawMessage()));
    }

    @Override
    public Observable<CharSequence> getContentSummaryForMultiForward(Context context, ISDPMessage message, int sumCount) {
        return Observable.<CharSequence>just(RichTipMessageBody.toPlainText(message.getRawMessage()));
    }
}
