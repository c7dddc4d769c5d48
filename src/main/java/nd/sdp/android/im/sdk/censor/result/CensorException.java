/*
 * Checked exception that pairs its message with a numeric code. CODE_FORBID_NOTIFY is the one
 * named code, used where a prompt must be shown.
 */
package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 过滤器异常
 *
 */
public class CensorException extends Exception {
    /**
     * 需要弹出提示
     */
    public static final int CODE_FORBID_NOTIFY = 10001;

    private int code = 0;

    public CensorException(int code, String msg) {
        super(msg);
        this.code = code;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCode() {
        return code;
    }



}
