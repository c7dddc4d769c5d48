/*
 * Result that carries a numeric error code and a message. Both are set once in the constructor and
 * exposed through read-only getters.
 */
package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 过滤错误
 *
 */
public class CensorError extends BaseCensorResult {

    private int code;
    private String message;

    public CensorError(int code, String message) {
        super();
        this.code = code;
        this.message = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
