package com.nd.ele.android.exp.pk.common.utlis;

import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.smartcan.accountclient.UCManager;

/**
 * How the users of a PK show: their names, organisation nodes and avatars.
 */
public class PkUserUtils {

    private static final int AVATAR_SIZE = 80;

    public static String getUserName(UcUserDisplay user) {
        return user != null ? user.getNickName() : null;
    }

    public static String getNodeName(UcUserDisplay user) {
        return user != null && user.getOrgExinfo() != null && user.getOrgExinfo().getNodeName() != null ? user.getOrgExinfo().getNodeName() : "";
    }

    public static String getIcon(UcUserDisplay user) {
        return user != null ? user.getIcon() : null;
    }

    /**
     * The avatar of the user who gave the answer.
     */
    public static String getIcon(PkAnswer pkAnswer) {
        if (pkAnswer == null || pkAnswer.getUserExamSession() == null) {
            return null;
        }
        return UCManager.getInstance().getAvatarWithUid(pkAnswer.getUserExamSession().getUserId(), null, AVATAR_SIZE);
    }

    public static boolean isCurrentUserChallenger(UcUserDisplay challenger) {
        return challenger != null && String.valueOf(challenger.getUserId()).equals(UcManagerUtil.getUserId());
    }
}
