package com.nd.sdp.android.module.mutual.common;

import java.io.Serializable;

/**
 * What a channel page tells the study tab about itself (in its arguments, under
 * Constants.CHANNEL_INFO): the name its tab shows when the configuration gives none.
 */
public class ChannelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String displayName;

    public ChannelInfo(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
