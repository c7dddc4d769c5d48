package com.nd.sdp.android.module.mutual.common;

/**
 * Keys the study tab shares with its channel pages.
 */
public final class Constants {

    /** A channel page's arguments: its ChannelInfo. */
    public static final String CHANNEL_INFO = "channel_info";

    private Constants() {
    }
}
