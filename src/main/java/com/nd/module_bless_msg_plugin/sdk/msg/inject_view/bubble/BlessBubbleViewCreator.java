/*
 * Registered as an ISubViewCreator service for the "bless/xml" content type. Each call creates a
 * fresh BlessBubbleView and ignores isFromSelf, because the view picks its layout when a message
 * is bound.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.inject_view.bubble;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.ISubView;
import com.nd.android.im.extend.interfaces.view.ISubViewCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(ISubViewCreator.class)
public class BlessBubbleViewCreator implements ISubViewCreator {

    @Override
    public ISubView createSubView(Context context, boolean isFromSelf) {
        return new BlessBubbleView(context);
    }

    @Override
    public String getContentType() {
        return "bless/xml";
    }
}
