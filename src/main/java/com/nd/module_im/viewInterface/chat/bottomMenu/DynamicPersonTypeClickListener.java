/*
 * Handles clicks on provider menu items in person-to-person chats. It looks up the display names
 * of the current user and the other person, fills the clicked URL template with both IDs, both
 * names and the conversation ID, and opens the result. Unlike the group listener it has no
 * permission check and sets no schedulers.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageTemplateFormatter;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.functions.Action1;

/**
 * 人聊类型的点击实现
 */
@Keep
public class DynamicPersonTypeClickListener implements BottomFunction_DynChatInput.TypeClickListener {

    /**
     * Same value as ChatType2.P2P.
     */
    public static final int PERSON_TYPE = 1;

    @Override
    public void onClick(final Context context, final String url, final IConversation conversation) {
        // The current user's URI, used both for the name lookup and as the fallback name.
        final String currentUri = IMGlobalVariable.getCurrentUri();
        Observable<CharSequence> observableUser1 = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER, currentUri);
        Observable<CharSequence> observableUser2 = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER, conversation.getChatterURI());
        final String chatterUri = conversation.getChatterURI();

        // concat keeps the order, so index 0 holds the current user's name and index 1 the other
        // person's. toList emits once, after both lookups complete.
        Observable.concat(observableUser1, observableUser2)
                .toList()
                .subscribe(new Action1<List<CharSequence>>() {
                    @Override
                    public void call(List<CharSequence> displayNameExceptKeyList) {
                        // With fewer than two names nothing is opened.
                        if (displayNameExceptKeyList != null && displayNameExceptKeyList.size() >= 2) {

                            String currentUid = currentUri;
                            // An empty name falls back to the URI, so the template always gets a
                            // non-empty name.
                            String currentName = !TextUtils.isEmpty(displayNameExceptKeyList.get(0)) ?
                                    displayNameExceptKeyList.get(0).toString() : currentUid;

                            String chatterUid = chatterUri;
                            String chatterName = !TextUtils.isEmpty(displayNameExceptKeyList.get(1)) ?
                                    displayNameExceptKeyList.get(1).toString() : chatterUid;

                            // Unlike the group listener, the filled event is opened without any
                            // permission check.
                            String event = MessageTemplateFormatter.formatPeerTemplate(url, currentUri, currentName,
                                    chatterUri, chatterName, conversation.getConversationId());

                            CommonUtils.handleUrlEventCMPAndHttp(context, event);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are printed only; the click then has no visible effect.
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }
}
