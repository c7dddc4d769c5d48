/*
 * Menu entry for a url, with a literal title and an icon resource; a click opens the url through
 * CommonUtils.handleUrlEventCMPAndHttp. Equality covers url, title and icon, so
 * TitleMenuRegistry.addItem rejects a second item with the same three values.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.common.utils.CommonUtils;

public class UrlMenuItem extends BaseMenuItem {

    private int iconRes;
    private String title;
    private String url;

    public UrlMenuItem(int iconRes, @NonNull String title, @NonNull String url) {
        this.iconRes = iconRes;
        this.title = title;
        this.url = url;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public int getIcon() {
        return iconRes;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onClick(Context context) {
        CommonUtils.handleUrlEventCMPAndHttp(context, url);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclass instances.
        if (o != null && o instanceof UrlMenuItem) {
            UrlMenuItem that = (UrlMenuItem) o;
            // A null url or title on this item makes equals return false for any argument, itself
            // included.
            return url != null && title != null
                    && url.equals(that.url)
                    && title.equals(that.title)
                    && iconRes == that.iconRes;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines url, title and icon, so items that are equal() hash alike.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + iconRes;
        return result;
    }
}
