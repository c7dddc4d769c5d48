/*
 * Supplies constant chat text for a role reset in a group. Nothing is read from the message JSON.
 * Every subscription calls emitRoleReset, which loads the string resource, emits one (true, text)
 * pair and completes. Because Observable.create defers the lookup, it runs on subscribe rather
 * than when getRawContent builds the stream.
 */
package com.nd.module_im.group.notice.role;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 角色重置
 */
public class RoleReset extends AbstractContentSupplier {
    public RoleReset(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildRoleResetMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildRoleResetMessage(final Context context, final JSONObject json) {

        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                emitRoleReset(subscriber);
            }

            public void emitRoleReset(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                // Any exception from loading or emitting the text is printed and then reported
                // through onError, ending the stream with an error instead of completing it.
                try {
                    String roleResetDisplay = context.getString(R.string.im_chat_role_reset);
                    subscriber.onNext(Pair.<Boolean, CharSequence>create(true, roleResetDisplay));
                    subscriber.onCompleted();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    subscriber.onError(e1);
                }
            }
        });
    }

}
