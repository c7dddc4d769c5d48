/*
 * Opens the viewer for a merged forwarded message. The viewer is built from the URI-encoded
 * content parameter and the sourceId parameter.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 多人转发消息
 */
public class CompPage_MultiForwardMsg extends CompPage_Base {

    public static final String PAGE_MULTI_FORWARD_MSG = "multiforwardmsg";
    public static final String KEY_PARAM_CONTENT = "content";
    public static final String KEY_PARAM_COLLECT_SOURCE_ID = "sourceId";

    @Override
    public String getPageName() {
        return PAGE_MULTI_FORWARD_MSG;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        String source = params.get(KEY_PARAM_CONTENT);
        String sourceId = params.get(KEY_PARAM_COLLECT_SOURCE_ID);

        // Both parameters are required; if either is empty, both values are logged and nothing
        // opens.
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(source)) {
            Logger.e("CompPage_MultiForwardMsg", "param error " + sourceId + "\n" + source);
            return;
        }

        try {
            // The content arrives URI-encoded, so it is decoded before the message factory parses
            // it. The result is cast to IAssociateMessage, whose title is used as the page title.
            IAssociateMessage msg = (IAssociateMessage) MessageFactory.createAssociateMessage(Uri.decode(source)).create();
            MultiForwardMsgActivity.start(context, msg.getTitle(), msg, sourceId);
        } catch (Exception e) {
            // Parse failures and cast failures both end here, and only the stack trace is printed.
            e.printStackTrace();
        }
    }
}
