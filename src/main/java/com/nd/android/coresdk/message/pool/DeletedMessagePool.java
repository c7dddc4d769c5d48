/*
 * A Clearable pool typed over String and IMMessage through AbstractFactory; its private
 * constructor leaves no public way to construct it with new.
 */
package com.nd.android.coresdk.message.pool;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * 已删除消息池
 */
public class DeletedMessagePool extends AbstractFactory<String, IMMessage>
        implements Clearable {
    private DeletedMessagePool() {
    }
}
