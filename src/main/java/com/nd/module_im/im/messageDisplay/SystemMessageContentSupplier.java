/*
 * Supplies display text for system notification messages of content type "ntf/json". The
 * synchronous getContent path returns the message's raw string as it is. The observable path hands
 * the message to a ContentSupplier built by ContentSupplierFactory and emits what that supplier's
 * getRawContent produces. It falls back to a single pair of true and an empty string when the
 * message is null, is not an ISystemMessage, or the factory returns no supplier.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.module_im.content.ContentSupplier;
import com.nd.module_im.content.ContentSupplierFactory;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Observable;

/**
 * 系统消息显示<br/>
 */
class SystemMessageContentSupplier extends BaseMessageContentSupplier {

    SystemMessageContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 此时显示raw信息
     */
    @Override
    protected CharSequence getContent(Context context, ISDPMessage message) {
        return getRawContent(context, message);
    }

    protected String getRawContent(Context context, ISDPMessage message){
        // Requires a non-null message, because getContent passes it straight through; the raw
        // payload comes back unparsed.
        return message.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context context, ISDPMessage message) {

        if (message == null) {
            return Observable.just(Pair.create(true, ""));
        }
        if (!(message instanceof ISystemMessage)) {
            return Observable.just(Pair.create(true, ""));
        }

        // 派发处理
        ContentSupplier contentSupplier = ContentSupplierFactory.getInstance().createPresenter(context,(SystemMessageImpl)message,null);

        return contentSupplier == null ? Observable.just(Pair.create(true, ""))
                : contentSupplier.getRawContent();



    }

    @NonNull
    @Override
    public String getContentType() {
        return "ntf/json";
    }
}
