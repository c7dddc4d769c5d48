package com.nd.sdp.userinfoview.single.internal.view.types.s;

import android.text.TextUtils;
import android.view.View;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * An item with a link opens it when tapped.
 */
final class LinkUtil {
    private LinkUtil() {
    }

    static void setClickLinkEvent(final DBUserInfo info, View view) {
        if (info == null || !info.isHasLink() || TextUtils.isEmpty(info.getLink())) {
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(v.getContext(), info.getLink());
            }
        });
    }
}
