/*
 * Lists three filter choices, all, directory and file, each with a fixed integer code from 0 to 2
 * that getValue returns.
 */
package com.nd.android.im.filecollection.sdk.basicService;

public enum GetterFilterType {
    All(0),
    Dir(1),
    File(2);

    private int mValue = 0;

    private GetterFilterType(int pValue) {
        mValue = pValue;
    }

    public int getValue() {
        return mValue;
    }
}
