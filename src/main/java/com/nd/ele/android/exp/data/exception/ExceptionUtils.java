/*
 * Maps a Throwable to an integer category: ExpNetworkException gives 1, ExpServerException or
 * ExpBizException gives 0, ExpEmptyPageException gives 3, and null or any other throwable keeps
 * the default 2.
 */
package com.nd.ele.android.exp.data.exception;

import com.nd.sdp.imapp.fix.Hack;

public class ExceptionUtils {
    public ExceptionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int transformExceptionType(Throwable e) {
        int exeptionType = 2;
        if (null != e) {
            if (e instanceof ExpNetworkException) {
                exeptionType = 1;
            } else if (e instanceof ExpServerException || e instanceof ExpBizException) {
                exeptionType = 0;
            } else if (e instanceof ExpEmptyPageException) {
                exeptionType = 3;
            }
        }
        return exeptionType;
    }
}
