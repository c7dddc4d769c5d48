package com.nd.android.coresdk.agent;

import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * Where the content service keeps an agent's avatar (the configuration's AGENT_AVATAR_SERVICE).
 */
public final class AgentUserCom {
    private AgentUserCom() {
    }

    /** The content service path of the avatar of the agent uid. */
    public static String getAgentAvatarPath(String uid) {
        return "/" + EnvironmentConfig.getAgentAvatarService() + "/avatar/" + uid + ".jpg";
    }
}
