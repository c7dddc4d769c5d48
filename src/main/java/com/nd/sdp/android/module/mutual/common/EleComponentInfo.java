package com.nd.sdp.android.module.mutual.common;

/**
 * The identity of an e-learning component channel: the name its tabs are configured under (e.g.
 * "mystudy2" for "mystudy2,default") and its version.
 */
public class EleComponentInfo {

    private final String mName;
    private final String mVersion;

    public EleComponentInfo(String name) {
        this(name, "");
    }

    public EleComponentInfo(String name, String version) {
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }
}
