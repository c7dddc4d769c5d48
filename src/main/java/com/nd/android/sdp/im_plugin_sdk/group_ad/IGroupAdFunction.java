package com.nd.android.sdp.im_plugin_sdk.group_ad;

import android.app.Activity;

import com.nd.android.sdp.im_plugin_sdk.PluginClass;

/**
 * The group advertisement plug-in, which shows a group's advertisement in its chat page.
 */
public interface IGroupAdFunction {
    /** The group chat page opens. */
    void initObserver(PluginClass chatPage);

    /** The group chat page has shown no unread tip: the plug-in may show its advertisement. */
    void afterCheckNoTip(Activity activity, PluginClass chatPage, String groupId);

    /** The user acted in the chat page. */
    void onUserInteraction(PluginClass chatPage);
}
