/*
 * Chooses the author header: the configurable component view when the config is non-null, its
 * `componentKey` is non-empty and guest mode is off; otherwise the plain avatar-and-name view.
 */
package com.nd.android.weiboui.widget.userConfig;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.weibo.WeiboConfig;

public class UserContainerFactory {

    public static UserContainer createContainer(Context context, ViewConfig viewConfig) {
        if (viewConfig!=null && !TextUtils.isEmpty(viewConfig.componentKey) && !WeiboConfig.isGuestMode()) {
            return new UserConfigContainerView(context);
        } else {
            return new UserNormalContainerView(context);
        }
    }
}
