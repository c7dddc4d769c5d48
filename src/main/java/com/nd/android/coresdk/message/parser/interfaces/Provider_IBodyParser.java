/*
 * Registers two IBodyParser implementation classes with the service loader: provide() returns
 * RichTipBodyParser and BlessMessageParser as a fixed list.
 */
package com.nd.android.coresdk.message.parser.interfaces;

import android.support.annotation.Keep;

import com.nd.module_bless_msg_plugin.sdk.msg.parser.BlessMessageParser;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.message_ext.rich_tip.RichTipBodyParser;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IBodyParser implements IServiceProvider<IBodyParser> {
    @Override
    public Collection<Class<? extends IBodyParser> > provide()
    {
        // Arrays.asList gives a fixed-size list, so callers can read it but cannot add or remove
        // entries.
        return Arrays.asList(
            RichTipBodyParser.class,
            BlessMessageParser.class
        );
    }
}
