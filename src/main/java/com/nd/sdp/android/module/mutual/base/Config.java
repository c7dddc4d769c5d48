package com.nd.sdp.android.module.mutual.base;

import com.nd.sdp.android.module.mutual.common.MutualChannel;
import com.nd.sdp.android.module.mutual.model.StudyTypeItem;

import java.util.List;

/**
 * The study tab's project: its ids and app key (parsed from the e-learning key,
 * "projectId:clientId:appKey"), and which new-style channels the project's server lists.
 */
public final class Config {

    public static long sProjectId;
    public static long sClientId;
    public static String sAppKey;

    /** The project lists the new my-study channel ("emylearn"). */
    public static boolean isMyStudy2;
    /** The project lists the new compulsory-study channel ("eforcelearn"). */
    public static boolean isForceStudy2;
    /** The search button of the study tab's header. */
    public static boolean sShowSearchBtn = true;

    private Config() {
    }

    public static long getProjectId() {
        return sProjectId;
    }

    public static long getClientId() {
        return sClientId;
    }

    /** Takes the project's channels as the server lists them. */
    public static void ChannelConfig(List<StudyTypeItem> channels) {
        boolean myStudy2 = false;
        boolean forceStudy2 = false;
        if (channels != null) {
            for (StudyTypeItem item : channels) {
                if ("emylearn".equals(item.getChannel())) {
                    myStudy2 = true;
                } else if ("eforcelearn".equals(item.getChannel())) {
                    forceStudy2 = true;
                }
            }
        }
        isMyStudy2 = myStudy2;
        isForceStudy2 = forceStudy2;
        MutualChannel.setChannels(channels);
    }
}
