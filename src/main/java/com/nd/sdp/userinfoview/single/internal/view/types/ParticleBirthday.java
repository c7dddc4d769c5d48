/*
 * Shows the birthday icon for a BIRTHDAY item: setDbUserInfo sets fixed vision text and then loads
 * the image named by the item's dentry id at the item's icon size.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.ISupper;
import com.nd.sdp.userinfoview.single.utils.Util;

final class ParticleBirthday extends ISupper {


    ParticleBirthday(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo dbUserInfo) {
        // super must run first because Util.getIconSize reads mInfo, which this call sets.
        super.setDbUserInfo(dbUserInfo);
        setVisionContent(getContext().getString(R.string.uivcs_vision_particle_birthday));
        ParticleUtil.loadIcon(dbUserInfo.getDentryId(), Util.getIconSize(getContext(), mInfo), this);
    }

    @Override
    public String getDbUserInfoType() {
        return "BIRTHDAY";
    }
}
