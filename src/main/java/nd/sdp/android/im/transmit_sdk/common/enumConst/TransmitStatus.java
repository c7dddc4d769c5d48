/*
 * Maps stored status codes 1 to 6 onto task states. getStatus falls back to WAIT for unknown codes
 * such as 0 or 7. TransmitSdkTool relies on this when it restores the status of a rebuilt task
 * from a stored record.
 */
package nd.sdp.android.im.transmit_sdk.common.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum TransmitStatus {
    /**
     * 当前任务等待进行
     */
    WAIT(1),
    /**
     * 当前任务传输完成
     */
    SUCCESS(2),
    /**
     * 当前任务传输失败
     */
    FAIL(3),
    /**
     * 当前任务正在传输
     */
    TRANSMITTING(4),
    /**
     * 当前任务处于暂停传输
     */
    PAUSE(5),
    /**
     * 当前任务已经停止传输
     */
    STOP(6);
    private int mValue;

    TransmitStatus(int value) {
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static TransmitStatus getStatus(int value) {
        for (TransmitStatus status : values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        return WAIT;
    }

    public int getValue(){
        return mValue;
    }
}
