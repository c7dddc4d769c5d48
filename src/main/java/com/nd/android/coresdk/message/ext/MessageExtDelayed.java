/*
 * A MessageExt subtype that packExt writes to JSON even when toLocalDb(false) was set on it.
 */
package com.nd.android.coresdk.message.ext;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 延时写入本地数据库的扩展数据
 */
public class MessageExtDelayed extends MessageExt{

    public MessageExtDelayed(String key, String value) {
        super(key, value);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
