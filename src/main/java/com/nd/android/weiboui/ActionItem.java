/*
 * Contract for one microblog action-bar button: its view, its bound microblog and its bridge.
 */
package com.nd.android.weiboui;

import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

public interface ActionItem {
    View getView();

    void bindInfo(MicroblogInfoExt microblog);

    void setBridge(MicroblogActionBar.ActionBridge bridge);
}
