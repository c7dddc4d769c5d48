/*
 * Bottom function that starts an ERP order with the chat partner. A click asks the contact cache
 * for the partner's display name asynchronously, then passes the partner URI and the resolved name
 * to IMComponent. Label, icon and the "erp" config code are fixed.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscriber;

@Keep
public class BottomFunction_Assignment extends BaseBottomFunction {

    @NonNull
    private IConversation mConversation;

    public BottomFunction_Assignment(@NonNull IConversation conversation) {
        mConversation = conversation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_assignment);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_erp;
    }

    @Override
    public void onClick(final Context context) {

        // The display name arrives asynchronously; if the lookup errors, the order is placed with
        // the chatter URI as the name.
        ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, mConversation.getChatterURI()).subscribe(new Subscriber() {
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
                placeOrder(null);
            }

            @Override
            public void onNext(Object o) {
                CharSequence name = (CharSequence) o;
                placeOrder(name);
            }

            // Runs once for each emitted name, and once on error. An empty or null name falls back
            // to the chatter URI; for example, name "" with URI "123" places the order under
            // "123".
            public void placeOrder(CharSequence name) {
                String userId = mConversation.getChatterURI();
                if (!TextUtils.isEmpty(name)) {
                    name = name.toString();
                } else {
                    name = userId;
                }
                IMComponent.notifyPlaceErpOrder(context, mConversation.getChatterURI(), (String) name, "");
            }
        });
    }

    @Override
    public String getServerConfigCode() {
        return "erp";
    }
}
