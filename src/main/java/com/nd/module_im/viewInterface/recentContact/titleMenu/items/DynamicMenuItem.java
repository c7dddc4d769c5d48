/*
 * Menu entry built by TitleMenuLoader from provider JSON. It shows a title and an icon given as
 * resource ids, and a click hands its url to CommonUtils.handleUrlEventCMPAndHttp. Value equality
 * over component id, icon, title and url lets the loader drop repeated objects.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.module_im.common.utils.CommonUtils;

public class DynamicMenuItem extends BaseMenuItem {

    private String componentId;
    private int iconRes;
    private String url;
    private int titleRes;

    public DynamicMenuItem(String componentId, int iconRes, String url, int titleRes) {
        this.componentId = componentId;
        this.iconRes = iconRes;
        this.url = url;
        this.titleRes = titleRes;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getTitle(Context context) {
        // titleRes must name a string resource the given context can resolve; the loader only
        // ensures it is non-zero.
        return context.getString(titleRes);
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
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DynamicMenuItem that = (DynamicMenuItem) o;

        if (iconRes != that.iconRes) {
            return false;
        }
        if (titleRes != that.titleRes) {
            return false;
        }
        // componentId may be null and is compared null-aware, so two items with null ids and the
        // same other fields are equal.
        if (componentId != null ? !componentId.equals(that.componentId) : that.componentId != null) {
            return false;
        }

        return url.equals(that.url);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal items hash alike in hashed collections.
        int result = componentId != null ? componentId.hashCode() : 0;
        result = 31 * result + iconRes;
        result = 31 * result + url.hashCode();
        result = 31 * result + titleRes;
        return result;
    }
}
