package com.nd.android.im.remind.sdk.domainModel.local;

/**
 * Where a stored remind came from: a copy of one kept on the remind server, or one made on this
 * device (a local business's remind, fired by the device's alarm only).
 */
public enum RemindStickType {
    Local("LOCAL"),
    Server("SERVER");

    private final String mValue;

    RemindStickType(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
