package com.nd.sdp.ele.android.video.core.model;

/**
 * The definition of a video file, by the id the servers give it.
 */
public enum Quality {
    Low(0, "low"),
    Standard(1, "standard"),
    Smooth(2, "smooth"),
    HD(3, "hd"),
    Unknown(-1, "unknown");

    private final int mId;
    private final String mName;

    Quality(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    /**
     * The quality of an id; an id the player does not know is {@link #Unknown}.
     */
    public static Quality map(int id) {
        for (Quality quality : values()) {
            if (quality.mId == id) {
                return quality;
            }
        }
        return Unknown;
    }

    @Override
    public String toString() {
        return mName;
    }
}
