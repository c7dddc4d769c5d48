/*
 * Produces the notice text for a group level downgrade. buildMessage returns an Observable that
 * works only when subscribed. It deserialises the whole message JSON into
 * DispatchGroupLevelDegrade and picks a format string by the cause code. It then emits a single
 * pair of true and the text, and completes. Any exception thrown while parsing or formatting is
 * printed and delivered through onError, so no text is emitted in that case.
 */
package com.nd.module_im.group.level2;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.group.level.Dispatch.DispatchGroupLevelDegrade;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class DegradeGroupLevel extends AbstractContentSupplier {

    public DegradeGroupLevel(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        // Nothing is parsed at creation time; the JSON is deserialised again for every subscriber.
        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                try {
                    DispatchGroupLevelDegrade degrade = ClientResourceUtils.stringToObj(json.toString(), DispatchGroupLevelDegrade.class);
                    String content;
                    int cause = degrade.getCause();
                    // 根据降级原因选择提示文案
                    if (cause == 0) {
                        // Cause 0 is the only branch that reads getLastSetting(). Its arguments
                        // are, in order: previous level number, previous level name, group name,
                        // current level number and current level name.
                        content = context.getString(R.string.im_chat_group_level_degrade_modify,
                                degrade.getLastSetting().getLevelNum(), degrade.getLastSetting().getLevelName(),
                                degrade.getGroup().getGroupName(),
                                degrade.getSetting().getLevelNum(), degrade.getSetting().getLevelName());
                    } else if (cause == 2) {
                        content = context.getString(R.string.im_chat_group_level_degrade_expire, degrade.getGroup().getGroupName(),
                                degrade.getSetting().getLevelNum(), degrade.getSetting().getLevelName());
                    } else {
                        // Every cause other than 0 and 2, including unknown values, ends up with
                        // this text.
                        content = context.getString(R.string.im_chat_group_level_degrade_unqualify, degrade.getGroup().getGroupName(),
                                degrade.getSetting().getLevelNum(), degrade.getSetting().getLevelName());
                    }
                    // The flag is always true here, since no contact lookup is involved.
                    subscriber.onNext(Pair.create(true, (CharSequence) content));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing nested object, such as a null group or setting, raises an
                    // exception that ends the stream here with an error and no text.
                    subscriber.onError(e);
                }
            }
        });
    }

}
