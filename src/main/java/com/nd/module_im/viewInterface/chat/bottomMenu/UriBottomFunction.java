/*
 * Bottom-menu function that also exposes a uri string.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

public interface UriBottomFunction extends IBottomFunction {

    /**
     * 获得功能的uri
     */
    String getUri();
}
