/*
 * Checked exception for a failed contact lookup, made from either a cause or a message.
 */
package com.torsavio.chatroom.core.im.usercache;

/**
 * 联系人服务异常
 */
public class LiveContactProviderException extends Exception {

    public LiveContactProviderException(Throwable throwable) {
        super(throwable);
    }

    public LiveContactProviderException(String err) {
        super(err);
    }
}
