/*
 * Supplies fixed chat text for a group permission change. The message JSON is passed along but
 * never read. On each subscription, emitPermissionChanged loads the resource string, emits one
 * (true, text) pair and completes. Because Observable.create defers the work, the string lookup
 * happens at subscribe time, not when getRawContent is called.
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
 * 权限变更
 */
public class PermissionChanged extends AbstractContentSupplier {
    public PermissionChanged(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildPermissionMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildPermissionMessage(final Context context, final JSONObject json) {

        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                emitPermissionChanged(subscriber);
            }

            public void emitPermissionChanged(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                // Any exception thrown while loading the string or delivering it is printed and
                // forwarded to onError, so a subscriber sees an error signal instead of an
                // unhandled crash in the OnSubscribe.
                try {
                    String permissionDisplay = context.getString(R.string.im_chat_role_perm_changed);
                    subscriber.onNext(Pair.<Boolean, CharSequence>create(true, permissionDisplay));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

}
