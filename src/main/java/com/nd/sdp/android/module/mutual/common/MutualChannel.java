package com.nd.sdp.android.module.mutual.common;

import com.nd.sdp.android.module.mutual.model.StudyTypeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's channels as the server lists them: which study type shows each channel, so that a
 * page asking for a channel (the "mutualLocation" event) finds its tab.
 */
public final class MutualChannel {

    private static final Map<String, String> sTypes = new HashMap<>();

    private MutualChannel() {
    }

    public static synchronized void setChannels(List<StudyTypeItem> items) {
        sTypes.clear();
        if (items != null) {
            for (StudyTypeItem item : items) {
                if (item.getChannel() != null) {
                    sTypes.put(item.getChannel(), item.getType());
                }
            }
        }
    }

    /**
     * @param key a channel name or a study type
     * @return the study type that shows the channel; the key itself when it names no channel
     */
    public static synchronized String getTypeByKey(String key) {
        String type = sTypes.get(key);
        return type != null ? type : key;
    }
}
