/*
 * Recognises the DaoException with code 1000 that is treated as not found. Any other exception,
 * and null, gives false.
 */
package com.nd.android.im.chatroom_ui.preference;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Dao操作异常信息规范类
 *
 */
public class DaoErrorUtils {

    /**
     * 判断异常是否为错误码1000的DaoException
     *
     * @param e 需要解析的异常
     * @return 是否是错误码1000的DaoException
     */
    public static boolean isNotFoundError(Throwable e) {
        return e instanceof DaoException && ((DaoException)e).getCode() == 1000;
    }
}
