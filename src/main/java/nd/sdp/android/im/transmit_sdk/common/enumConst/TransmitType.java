/*
 * Maps task type codes to transfer direction: 1 is UPLOAD and 2 is DOWNLOAD. getType returns
 * UPLOAD for any other code, so TransmitSdkTool rebuilds records with unknown types as uploads.
 */
package nd.sdp.android.im.transmit_sdk.common.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum TransmitType {
    /** 当前是上传任务 */
    UPLOAD(1),
    /** 当前是下载任务 */
    DOWNLOAD(2);
    private int mValue;

    TransmitType(int value) {
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 返回当前值对应的 {@link TransmitType}
     */
    public static TransmitType getType(int value) {
        for (TransmitType scope : values()) {
            if (scope.mValue == value) {
                return scope;
            }
        }
        return UPLOAD;
    }
    public int getValue(){
        return mValue;
    }
}
