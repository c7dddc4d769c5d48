/*
 * Produces the "group dismissed" notice as a single immediate value, with no contact lookup and no
 * plugin supplier check. It names the group by "info.gname" when present and by "info.gid"
 * otherwise. It returns null when "info" or its gid is missing.
 */
package com.nd.module_im.group.sysmsg.content;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;

public class GroupDismissedPresenter extends AbstractContentSupplier {

    public GroupDismissedPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        // Callers may receive null instead of an Observable.
        return buildDismissedMessage(context, messageJson);

    }

    private Observable<Pair<Boolean, CharSequence>> buildDismissedMessage(Context context, JSONObject messageJson) {
        JSONObject info = messageJson.optJSONObject("info");
        if (info==null){
            return null;
        }

        // Only "info.gid" is checked here, not the top-level "gid" that the base group presenter
        // also accepts.
        String gid = info.optString("gid");
        if (TextUtils.isEmpty(gid)){
            return null;
        } else {
            String groupName = info.optString("gname");
            if (!TextUtils.isEmpty(groupName)) {
                // For example, gid "42" with gname "Team" shows "Team", and with gname "" it shows
                // "42".
                gid = groupName;
            }
        }

        // The Boolean is fixed at true because no name lookup is involved.
        return Observable.just(Pair.<Boolean, CharSequence>create(true,
                context.getString(R.string.im_chat_group_dimissed, gid)));
    }
}
