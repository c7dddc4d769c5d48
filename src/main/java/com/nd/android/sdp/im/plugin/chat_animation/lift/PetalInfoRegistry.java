package com.nd.android.sdp.im.plugin.chat_animation.lift;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The built-in showers, by the word of a message that starts one. The tree ships none, so no text
 * of a message starts a shower; a file's shower (PetalInfoFactory) plays still.
 */
public final class PetalInfoRegistry {
    public static final PetalInfoRegistry instance = new PetalInfoRegistry();

    private final Map<String, PetalInfo> showers = new ConcurrentHashMap<>();

    private PetalInfoRegistry() {
    }

    /** @return the shower a message's text starts, null for none */
    public PetalInfo find(String text) {
        if (text == null) {
            return null;
        }
        for (Map.Entry<String, PetalInfo> shower : showers.entrySet()) {
            if (text.contains(shower.getKey())) {
                return shower.getValue();
            }
        }
        return null;
    }
}
