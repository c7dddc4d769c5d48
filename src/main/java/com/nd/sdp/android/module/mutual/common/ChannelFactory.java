package com.nd.sdp.android.module.mutual.common;

import android.util.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The channels of the study tab, by name. Each channel is the helper class of an e-learning
 * module; a module that is not in the program has no channel, and the study tab leaves out what
 * it would show.
 */
public final class ChannelFactory {

    private static final String TAG = "ChannelFactory";

    /** The old e-learning module's channel, the study tab's fallback. */
    public static final String CHANNEL_OLD_ELEARNING = "elearning";

    /** Channel name (the page name under cmp://com.nd.hy.elearning/, the host key's prefix) and helper class. */
    private static final String[][] CHANNELS = {
            {"emylearn", "com.nd.hy.android.elearning.mystudy.EleMyStudyChannelHelper"},
            {"eforcelearn", "nd.sdp.elearning.studytasks.ElStudyTasksChannel"},
            {"eexam", "com.nd.hy.android.ele.exam.helper.MeasureChannelHelper"},
            {"eassessment", "com.nd.hy.android.e.exam.center.main.helper.ExamCenterChannelHelper"},
            {"ecertificate", "com.nd.hy.elearnig.certificate.sdk.EleCertificateChannelHelper"},
    };

    private static Map<String, IChannelHelper> sChannels;

    private ChannelFactory() {
    }

    private static synchronized Map<String, IChannelHelper> channels() {
        if (sChannels == null) {
            sChannels = new LinkedHashMap<>();
            for (String[] channel : CHANNELS) {
                try {
                    sChannels.put(channel[0], (IChannelHelper) Class.forName(channel[1]).newInstance());
                } catch (ClassNotFoundException e) {
                    Log.i(TAG, "no channel " + channel[0]);
                } catch (Exception e) {
                    Log.e(TAG, "channel " + channel[0] + " did not start: " + e);
                }
            }
        }
        return sChannels;
    }

    /** Every channel, in the order above. */
    public static Collection<IChannelHelper> getChannels() {
        return Collections.unmodifiableCollection(channels().values());
    }

    /**
     * @param name a channel name, or the name a component channel tells (e.g. "mystudy2")
     * @return the channel, or null when the program has none of that name
     */
    public static IChannelHelper getChannel(String name) {
        if (name == null) {
            return null;
        }
        IChannelHelper helper = channels().get(name);
        if (helper == null) {
            for (IChannelHelper channel : channels().values()) {
                if (channel instanceof IELComponent) {
                    EleComponentInfo info = ((IELComponent) channel).getComponentInfo();
                    if (info != null && name.equals(info.getName())) {
                        return channel;
                    }
                }
            }
        }
        return helper;
    }

    public static boolean isContainChannel(String name) {
        return getChannel(name) != null;
    }

    /** The old e-learning channel, or null when the program lacks it. */
    public static OldElearningIChannelHelper getOldElearningChannelHelper() {
        IChannelHelper helper = getChannel(CHANNEL_OLD_ELEARNING);
        return helper instanceof OldElearningIChannelHelper ? (OldElearningIChannelHelper) helper : null;
    }
}
