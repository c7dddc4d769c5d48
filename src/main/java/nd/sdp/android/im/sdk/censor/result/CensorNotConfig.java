/*
 * Data-less result emitted when the filter module is absent, when the filter fails, or when it
 * returns nothing.
 */
package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 未配置过滤规则
 *
 */
public class CensorNotConfig extends BaseCensorResult {

    public CensorNotConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
