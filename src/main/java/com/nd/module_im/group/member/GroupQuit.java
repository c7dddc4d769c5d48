/*
 * Turns a group-quit system message into one line of chat text. getRawContent passes the inherited
 * messageJson to buildQuitMessage, which reads the nested "info" object. If the data is usable, it
 * emits one (true, text) pair built from the quit string resource and the group's display name.
 */
package com.nd.module_im.group.member;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;

/**
 * 退群
 */
public class GroupQuit extends AbstractContentSupplier {

    public GroupQuit(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildQuitMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildQuitMessage(Context context, JSONObject json) {
        JSONObject info = json.optJSONObject("info");
        // A missing "info" object or an empty gid returns a null Observable, not an empty one, so
        // the caller must check for null before subscribing.
        if (info == null) {
            return null;
        }

        String gid = info.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        String gname = info.optString("gname");
        // An empty or absent group name falls back to the group id. For example, gname "" with gid
        // "1001" shows "1001".
        String displayName = TextUtils.isEmpty(gname) ? gid : gname;

        return Observable.just(Pair.<Boolean, CharSequence>create(true, context.getString(R.string.im_chat_group_quited, displayName)));
    }
}
