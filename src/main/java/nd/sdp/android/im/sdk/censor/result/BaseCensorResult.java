/*
 * Common parent type for the results the censor methods emit; it carries no data of its own.
 */
package nd.sdp.android.im.sdk.censor.result;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 过滤结果基类
 *
 */
public class BaseCensorResult {

    public BaseCensorResult(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
