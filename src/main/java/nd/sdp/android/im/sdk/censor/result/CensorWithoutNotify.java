package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 含有不需要弹窗提示的禁用词汇
 *
 */
public class CensorWithoutNotify extends BaseForbidResult {


    /**
     * Produced for title modes FORBID_UNPROMPT and NONE only, not for content.
     */
    public CensorWithoutNotify(boolean containForbidWord, String originContent) {
        super(containForbidWord, originContent);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
