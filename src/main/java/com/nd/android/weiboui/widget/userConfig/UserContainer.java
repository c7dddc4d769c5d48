/*
 * Contract for an author header: bind a microblog or an interaction record, optionally with an
 * extra view, and expose the root view to the parent.
 */
package com.nd.android.weiboui.widget.userConfig;

import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

public interface UserContainer {

    void bindMicroblog(MicroblogInfoExt microblog,ViewConfig viewConfig, View insertView);
    void bindInteraction(MicroblogInterActionExt microblog,ViewConfig viewConfig, View insertView);

    View getView();
}
