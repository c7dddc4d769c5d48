/*
 * Lazily creates one `UserContainer` inside the given parent and forwards each bind to it. The
 * guest-mode flag is captured at construction and compared on every later bind. If it has changed,
 * the old container is removed and a fresh one from the factory is placed at index 0, because the
 * factory's choice depends on that flag.
 */
package com.nd.android.weiboui.widget.userConfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;

public class UserContainerHolder {
    private UserContainer container;
    private boolean businessMode;
    private ViewGroup parent;

    public UserContainerHolder(ViewGroup parent) {
        this.parent = parent;
        businessMode = WeiboConfig.isGuestMode();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bindMicroblog(Context context, MicroblogInfoExt microblog, ViewConfig viewConfig, View insertView) {
        ensureContainer(context, viewConfig, insertView);
        container.bindMicroblog(microblog, viewConfig, insertView);
    }

    public void bindInteraction(Context context, MicroblogInterActionExt microblog, ViewConfig viewConfig, View insertView) {
        ensureContainer(context, viewConfig, insertView);
        container.bindInteraction(microblog, viewConfig, insertView);
    }

    private void ensureContainer(Context context, ViewConfig viewConfig, View insertView) {
        if (container == null) {
            container = UserContainerFactory.createContainer(context, viewConfig);
            // Index 0 with width 0 and weight 1 puts the container first in the parent and gives
            // it the leftover width. These `LinearLayout` params assume the parent is a
            // `LinearLayout`.
            parent.addView(container.getView(), 0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        } else {
            if (businessMode != WeiboConfig.isGuestMode()) {
                businessMode = WeiboConfig.isGuestMode();
                parent.removeView(container.getView());
                container = UserContainerFactory.createContainer(context, viewConfig);
                parent.addView(container.getView(), 0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                // The insert view may still belong to the removed container. Detaching it lets the
                // new container add it, since Android throws when a view that already has a parent
                // is added again.
                if (insertView != null && insertView.getParent()!=null && insertView.getParent() instanceof ViewGroup) {
                    ((ViewGroup)insertView.getParent()).removeView(insertView);
                }
            }
        }
    }
}
