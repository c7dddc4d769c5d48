package com.nd.component.mvc.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;

import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;

/**
 * Where the main tab page's data (tabs, their look, component properties) comes from.
 */
public interface IDataSource {

    ArrayList<ITabInfo> getMainAcTabInfo(Context context, String pageId, String componentId);

    boolean isCustomTabPages();

    int initNewItemData(Activity context, String pageId, boolean isCustomTab);

    boolean getComponentPropertyBool(ComponentBase mainComponent, String key, boolean defaultValue);

    int getComponentPropertyInt(ComponentBase mainComponent, String key, int defaultValue);

    String getComponentProperty(ComponentBase mainComponent, String key, String defaultValue);

    int getDefaultTabIndex(ComponentBase mainComponent, int maxSize, int defaultValue);

    ColorStateList getTextColor(Context context, ComponentBase mainComponent);

    int getContainerBgColor(Context context, ComponentBase mainComponent);

    int getContainerBgResId(Context context, ComponentBase mainComponent);

    int getDefaultContainerBgResId();
}
