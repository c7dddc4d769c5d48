/*
 * Result for the forbid-with-prompt mode: it tells callers whether forbidden words were found, so
 * they can show a notice.
 */
package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 含有需要弹窗提示的禁用词汇,需要弹窗提醒
 *
 */
public class CensorWithNotify extends BaseForbidResult {


    public CensorWithNotify(boolean containForbidWord, String originContent) {
        super(containForbidWord, originContent);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
