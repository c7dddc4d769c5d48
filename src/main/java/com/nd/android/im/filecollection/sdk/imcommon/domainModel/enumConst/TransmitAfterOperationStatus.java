/*
 * Codes the state of a file after a transfer has completed, initial 0, failed 1 and success 2, and
 * converts a stored code back to its constant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 传输完毕后文件状态
 *
 */
public enum TransmitAfterOperationStatus {
    /**
     * 初始状态
     */
    Init(0),
    /**
     * 失败
     */
    Failed(1),
    /**
     * 成功
     */
    Success(2);

    private int mValue = 0;

    private TransmitAfterOperationStatus(int pValue) {
        this.mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Linear search over the three constants; a code with no match, such as -1 or 9, is reported
     * as Init rather than null, so an unknown status reads as the initial state.
     */
    public static TransmitAfterOperationStatus getTypeByValue(int pValue) {
        TransmitAfterOperationStatus[] transmitAfterOperationStatuses = TransmitAfterOperationStatus
            .values();

        for (TransmitAfterOperationStatus type : transmitAfterOperationStatuses) {
            if (type.getValue() == pValue) {
                return type;
            }
        }

        return TransmitAfterOperationStatus.Init;
    }
}
