/*
 * Produces the notice text for a group level upgrade. On each subscription it deserialises the
 * message JSON into DispatchGroupLevelUpgrade, formats the group name with the new level's number
 * and name, emits one pair flagged true, and completes. Any exception is printed and passed to
 * onError.
 */
package com.nd.module_im.group.level2;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.group.level.Dispatch.DispatchGroupLevelUpgrade;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class UpgradeGroupLevel extends AbstractContentSupplier {
    public UpgradeGroupLevel(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }


    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        // The work is deferred until subscription and repeats for each subscriber.
        return Observable.create(new Observable.OnSubscribe<Pair<Boolean, CharSequence>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, CharSequence>> subscriber) {
                try {
                    DispatchGroupLevelUpgrade upgrade = ClientResourceUtils.stringToObj(json.toString(), DispatchGroupLevelUpgrade.class);
                    // Format arguments are, in order: group name, level number and level name. A
                    // null group or setting throws and is caught below.
                    String content = context.getString(R.string.im_chat_group_level_upgrade, upgrade.getGroup().getGroupName(),
                            upgrade.getSetting().getLevelNum(), upgrade.getSetting().getLevelName());
                    subscriber.onNext(Pair.create(true, (CharSequence) content));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the subscriber receives only the error, with no onNext.
                    subscriber.onError(e);
                }
            }
        });
    }

}
