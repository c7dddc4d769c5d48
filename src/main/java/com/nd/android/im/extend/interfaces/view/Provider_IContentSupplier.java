/*
 * Hands the service loader the IContentSupplier classes bundled in this build: the bless-message
 * supplier and the rich-tip supplier.
 */
package com.nd.android.im.extend.interfaces.view;

import android.support.annotation.Keep;

import com.nd.module_bless_msg_plugin.sdk.msg.supplier.BlessMessageContentSupplier;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.message_ext.rich_tip.RichTipMessageContentSupplier;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IContentSupplier implements IServiceProvider<IContentSupplier> {
    public Provider_IContentSupplier() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IContentSupplier>> provide() {
        // Arrays.asList gives a fixed-size list in the order written here, so callers cannot add
        // or remove entries; a new supplier is registered by listing its class.
        return Arrays.asList(
                BlessMessageContentSupplier.class,
                RichTipMessageContentSupplier.class
        );
    }
}
