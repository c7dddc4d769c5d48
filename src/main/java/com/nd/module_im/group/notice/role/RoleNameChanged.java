/*
 * Supplies constant chat text when a group role is renamed. The message JSON is accepted but not
 * inspected. Each subscription runs emitRoleName, which fetches the string resource, emits one
 * (true, text) pair and then completes. The lookup is deferred by Observable.create, so it runs
 * only once something subscribes to the result of getRawContent.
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
 * 角色变更
 * 角色名称变更
 */
public class RoleNameChanged extends AbstractContentSupplier {
    public RoleNameChanged(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildRoleNameMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildRoleNameMessage(final Context context, final JSONObject json) {
        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                emitRoleName(subscriber);
            }

            public void emitRoleName(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                // Failures from the resource lookup or from onNext are printed and passed to
                // onError, so the subscriber gets an error signal rather than a thrown exception.
                try {
                    String roleNameDisplay = context.getString(R.string.im_chat_role_name_change);
                    subscriber.onNext(Pair.<Boolean, CharSequence>create(true, roleNameDisplay));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

}
