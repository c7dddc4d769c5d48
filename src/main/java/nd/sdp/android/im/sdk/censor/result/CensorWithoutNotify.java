package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 含有不需要弹窗提示的禁用词汇
 *
 */
public class CensorWithoutNotify extends BaseForbidResult {


    /**
     * Produced for modes FORBID_UNPROMPT and NONE, of titles and of content.
     */
    public CensorWithoutNotify(boolean containForbidWord, String originContent) {
        super(containForbidWord, originContent);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
