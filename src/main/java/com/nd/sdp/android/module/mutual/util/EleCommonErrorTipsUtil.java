/*
 * Turns any Throwable into an ErrorEntry and never returns null. Server exceptions keep their own
 * entry, other throwables get code -1, and failures or missing entries get code -2.
 */
package com.nd.sdp.android.module.mutual.util;

import com.nd.sdp.android.module.mutual.manager.base.ErrorEntry;
import com.nd.sdp.android.module.mutual.manager.base.InternalServerException;

public class EleCommonErrorTipsUtil {
    /**
     * 错误提示处理--后台通用错误
     */
    public static ErrorEntry GetBizError(Throwable throwable) {
        ErrorEntry entry = null;

        try {
            if (throwable != null) {
                if (throwable instanceof InternalServerException) {
                    entry = ((InternalServerException) throwable).getErrorEntry();
                } else {
                    // A network error (NetErrorException) carries no code of its own, so it is
                    // reported as any other failure: code -1 and its own message.
                    entry = new ErrorEntry();
                    entry.setCode(-1);
                    entry.setMessage(throwable.getMessage());
                }
            }

        } catch (Exception ex) {
            // An exception raised while building the entry, for example from getErrorEntry, is
            // reported as code -2 with that exception's message.
            ex.printStackTrace();
            entry = new ErrorEntry();
            entry.setCode(-2);
            entry.setMessage(ex.getMessage());
        } finally {
            // Reached for a null throwable and also when InternalServerException.getErrorEntry
            // returns null, so the message "throwable is null" is used in both cases.
            if(entry == null){
                entry = new ErrorEntry();
                entry.setCode(-2);
                entry.setMessage("throwable is null");
            }
        }
        return entry;
    }
}
