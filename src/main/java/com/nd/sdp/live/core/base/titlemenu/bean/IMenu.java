/*
 * Contract for an overflow menu entry: id, title, icon resource, show-as-action mode, sort name
 * and click handling.
 */
package com.nd.sdp.live.core.base.titlemenu.bean;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface IMenu {

    int getId();
    String getTitle(Context ctx);
    int getIcon();
    int getShowAsAction();
    String getSortName();

    void onClick(Context ctx);
}
