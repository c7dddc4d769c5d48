/*
 * Supplies display text for "bless/xml" messages in notifications, chat and the
 * recent-conversation list, each as an RxJava Observable or null. Each text path first asks
 * isRecalledMessage, and recalled messages get a localized recall string from
 * getRecalledCharSequenceObservable. Otherwise the title parsed from the raw XML by
 * BlessInfo.createFromXml is used. Null comes back instead of an Observable when the message is
 * null or the title is missing or empty, for chat content that is not recalled, and for every
 * multi-forward summary.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.supplier;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.app.factory.tbdx.R;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.module_bless_msg_plugin.sdk.utils.ImUtil;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.IRecallMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

@Service(IContentSupplier.class)
public class BlessMessageContentSupplier implements IContentSupplier {
    public BlessMessageContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getContentType() {
        return "bless/xml";
    }

    @Override
    public Observable<CharSequence> getContentForNotificationObservable(final Context context, final ISDPMessage pMessage) {
        // A null message skips both branches and reaches the final return null.
        if (pMessage != null) {
            if (isRecalledMessage(pMessage)) {
                return getRecalledCharSequenceObservable(context, pMessage);
            }

            // 获取祝福语
            BlessInfo blessInfo = BlessInfo.createFromXml(pMessage.getRawMessage());

            // The XML is parsed again on each call, and a null BlessInfo or an empty title gives
            // null, so notification text exists only for a bless with a title.
            if (blessInfo != null && !TextUtils.isEmpty(blessInfo.getTitle())) {
                return Observable.just(blessInfo.getTitle());
            }
        }

        return null;
    }

    @Override
    public Observable<CharSequence> getContentForChatObservable(final Context context, final ISDPMessage pMessage) {
        // No null check is needed: isRecalledMessage returns false for null, so a null message
        // falls through to return null, as does any bless that is not recalled.
        if (isRecalledMessage(pMessage)) {
            return getRecalledCharSequenceObservable(context, pMessage);
        }

        return null;
    }

    @NonNull
    private Observable<CharSequence> getRecalledCharSequenceObservable(final Context context, final ISDPMessage pMessage) {
        Observable<CharSequence> observable;

        // Own recalls use a fixed string, while recalls by others need the sender's display name
        // formatted into R.string.im_bless_recalled_a_message_other.
        if (pMessage.isFromSelf()) {
            CharSequence text = context.getResources().getString(R.string.im_bless_recalled_a_message);

            observable = Observable.just(text);
        } else {
            // Observable.just(null) emits one item whose value is ignored. switchMap runs the user
            // lookup only on subscription, not when this method is called, on whatever thread the
            // subscriber uses.
            observable = Observable.just(null).switchMap(new Func1<Object, Observable<? extends CharSequence>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Observable<? extends CharSequence> call(Object o) {
                    CharSequence text = context.getResources().getString(R.string.im_bless_recalled_a_message_other, ImUtil.getDisplayUserName(ImUtil.getUserById(pMessage.getSender())));

                    return Observable.just(text);
                }
            });
        }
        return observable;
    }

    @Override
    public Observable<CharSequence> getContentSummaryForMultiForward(Context context, ISDPMessage Message, int size) {
        return null;
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentForRecentConversationObservable(final Context context, final ISDPMessage pMessage, int size) {

        if (pMessage != null) {
            if (isRecalledMessage(pMessage)) {
                // This is the same recall text as the other paths, mapped into a Pair whose flag
                // is true, like the title case below.
                return getRecalledCharSequenceObservable(context, pMessage).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence charSequence) {
                        return new Pair<Boolean, CharSequence>(true, charSequence);
                    }
                });
            }


            // 获取祝福语
            BlessInfo blessInfo = BlessInfo.createFromXml(pMessage.getRawMessage());

            // This mirrors the notification path but wraps the title in a Pair with true.
            if (blessInfo != null && !TextUtils.isEmpty(blessInfo.getTitle())) {
                Pair<Boolean, CharSequence> pair = new Pair<>(true, blessInfo.getTitle());
                return Observable.just(pair);
            }
        }

        return null;
    }

    public static boolean isRecalledMessage(ISDPMessage pMessage) {
        boolean result = false;
        if (pMessage != null) {
            // The cast is unchecked, so every non-null argument must implement IRecallMessage or a
            // ClassCastException is thrown. Only RECALL_SUCCESS and RECALL_RECEIVED count as
            // recalled, and an unmapped code makes getType return null and so gives false.
            int recallFlagCode = ((IRecallMessage) pMessage).getRecallFlag();
            RecallFlag recallFlag = RecallFlag.getType(recallFlagCode);
            if (recallFlag == RecallFlag.RECALL_SUCCESS || recallFlag == RecallFlag.RECALL_RECEIVED) {
                result = true;
            }
        }
        return result;
    }
}
