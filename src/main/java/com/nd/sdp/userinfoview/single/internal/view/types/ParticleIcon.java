/*
 * Shows a plain icon for an ICON item, with fixed vision text and an image loaded at the item's
 * icon size.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.ISupper;
import com.nd.sdp.userinfoview.single.utils.Util;

final class ParticleIcon extends ISupper {


    ParticleIcon(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo dbUserInfo) {
        super.setDbUserInfo(dbUserInfo);
        setVisionContent(getContext().getString(R.string.uivcs_vision_particle_icon));
        // The dentry id is preferred as the image source.
        String imageInfo = mInfo.getDentryId();
        // When the dentry id is empty, the item's text is used as the image source instead.
        if (EntStringUtil.isEmpty(imageInfo)) {
            imageInfo = mInfo.getText();
        }
        ParticleUtil.loadIcon(imageInfo, Util.getIconSize(getContext(), mInfo), this);
    }

    @Override
    public String getDbUserInfoType() {
        return "ICON";
    }
}
