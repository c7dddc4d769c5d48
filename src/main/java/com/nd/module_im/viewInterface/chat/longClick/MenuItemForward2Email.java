/*
 * Forwards a single chat message by email once two display names are resolved: the chat partner or
 * group, and the current user. onClick stops early for a missing context, message, activity or
 * cached conversation, and for messages that MultiForwardHelper marks unsendable. Both names come
 * from ContactCacheManagerProxy and are joined by Observable.zip into a ForwardSummary. That
 * summary, the conversation and the message are passed to forwardSingleToEmail. No scheduler is
 * set here, so the callbacks run on whatever thread the name sources emit on.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MultiForwardHelper;
import com.nd.module_im.im.util.MultiForwardHelper.ForwardSummary;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public class MenuItemForward2Email implements IChatListLongClickMenu {

    public MenuItemForward2Email() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        // A null context gives an empty label instead of throwing.
        return context == null ? "" : context.getString(R.string.im_chat_email);
    }

    @Override
    public void onClick(Context context, final ISDPMessage message) {
        if (context == null || message == null || MultiForwardHelper.isUnsendable(message)) {
            return;
        }
        final Activity activity = StyleUtils.contextWrapperToActivity(context);
        if (activity == null) {
            return;
        }

        final IConversation conversation = ConversationUtils.getConversationFromCache(message.getConversationId());
        if (conversation == null) {
            return;
        }

        // Group conversations look the name up in the group cache. Other conversations derive the
        // cache type from the chatter URI.
        ContactCacheType type = EntityGroupType.getType(conversation.getEntityGroupTypeValue()) == EntityGroupType.GROUP ? ContactCacheType.GROUP : CommonUtils.getContactCacheTypeFromUri(conversation.getChatterURI());

        // zip emits only after both name sources emit. If either one errors, onError prints the
        // trace and nothing is forwarded.
        Observable.zip(ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(type, conversation.getChatterURI()), ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, IMGlobalVariable.getCurrentUri()), new Func2<CharSequence, CharSequence, ForwardSummary>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ForwardSummary call(CharSequence chatterName, CharSequence myName) {
                return ForwardSummary.of(chatterName, myName);
            }
        }).subscribe(new Subscriber<ForwardSummary>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(ForwardSummary summary) {
                // Skips the forward if the activity began finishing while the names were loading.
                if (!activity.isFinishing()) {
                    MultiForwardHelper.forwardSingleToEmail(activity, summary.first, summary.second, conversation, message);

                }
            }
        });
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_email;
    }
}
