package com.nd.sdp.userinfoview.single.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import com.nd.ent.EntUiUtil;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewInternal;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers of the user info views.
 */
public final class Util {
    private Util() {
    }

    /** The ids of particles' views, for the log. */
    public static String getViewIdString(Collection<IParticle> particles) {
        StringBuilder builder = new StringBuilder("[");
        for (Iterator<IParticle> iterator = particles.iterator(); iterator.hasNext(); ) {
            builder.append(iterator.next().getView().getId());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.append("]").toString();
    }

    /** Each view shows the item at its place; views past the items show nothing. */
    public static void viewBindData(List<IUserInfoViewInternal> views, List<DBUserInfo> infos) {
        for (int i = 0; i < views.size(); ++i) {
            if (i < infos.size()) {
                views.get(i).setDbUserInfo(infos.get(i));
            } else {
                views.get(i).reset();
            }
        }
    }

    /** An item's icon size (dp) in pixels. */
    public static int getIconSize(Context context, DBUserInfo info) {
        return EntUiUtil.dip2px(context, (float) info.getIconSize());
    }

    /** The narrowest a text item may get: its first character and an ellipsis. */
    public static float getTextMinWidth(Paint paint, DBUserInfo info) {
        if (info == null || TextUtils.isEmpty(info.getText())) {
            return 0f;
        }
        return paint.measureText(info.getText().substring(0, 1) + "\u2026");
    }
}
