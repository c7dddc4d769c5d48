package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

/**
 * The particle of each item type: NAME, AVATAR, ICON, ICON_TEXT, BIRTHDAY; the other types
 * (TEXT, LABEL, ORG_USER_CODE) are texts, on several lines when they overflow by RESIZE or LIMIT.
 */
public final class ParticleFactory implements IFactory {
    @Override
    public IParticle get(Context context, DBUserInfo info, IParticle reuse) {
        IParticle particle = reuse != null && kind(info).equals(reuse.getDbUserInfoType()) ? reuse : create(context, info);
        particle.setDbUserInfo(info);
        return particle;
    }

    private static String kind(DBUserInfo info) {
        String type = info.getType();
        if ("NAME".equals(type) || "AVATAR".equals(type) || "ICON".equals(type) || "ICON_TEXT".equals(type)
                || "BIRTHDAY".equals(type)) {
            return type;
        }
        return "RESIZE".equals(info.getOverflow()) || "LIMIT".equals(info.getOverflow()) ? "MUL_TEXT" : "TEXT";
    }

    private static IParticle create(Context context, DBUserInfo info) {
        switch (kind(info)) {
            case "NAME":
                return new ParticleName(context);
            case "AVATAR":
                return new ParticleAvatar(context);
            case "ICON":
                return new ParticleIcon(context);
            case "ICON_TEXT":
                return new ParticleIconText(context);
            case "BIRTHDAY":
                return new ParticleBirthday(context);
            default:
                return new ParticleText(context);
        }
    }
}
