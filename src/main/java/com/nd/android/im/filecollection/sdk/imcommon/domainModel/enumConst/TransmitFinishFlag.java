/*
 * Marks whether a transfer is still in progress (0) or finished (1), and converts a code back to
 * its flag.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum TransmitFinishFlag {
    /**
     * 传输中
     */
    Proceeding(0),
    /**
     * 完毕
     */
    Finished(1);

    /**
     * The initializer is always replaced by the constructor argument.
     */
    private int mValue = 1;

    private TransmitFinishFlag(int pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Only 1 yields Finished; 0 and every other code, for example 2, yield Proceeding.
     */
    public static TransmitFinishFlag getTypeByValue(int pValue) {
        TransmitFinishFlag[] finishFlagTypes = TransmitFinishFlag.values();

        for (TransmitFinishFlag type : finishFlagTypes) {
            if (type.getValue() == pValue) {
                return type;
            }
        }

        return TransmitFinishFlag.Proceeding;
    }
}
