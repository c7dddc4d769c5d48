/*
 * Adds a URL menu item to the title menu of the recent-contact list, using icon, menu_name and uri
 * from the event data. A missing key stops processing with an error log. Once all three are read
 * they are validated together, and a valid set is wrapped in UrlMenuItem and added to the shared
 * TitleMenuRegistry. The handler always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuRegistry;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.UrlMenuItem;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * recentcontactlist页面上添加动态menu
 */
public class ReceiveEvent_DynTitleMenu extends ReceiveEvent_Base {

    private static final String EVENT_ADD_IM_RECTCONTACT_TITLE_MENU = "im_event_add_recentcontact_title_menu";
    private static final String ADD_IM_RECTCONTACT_TITLE_MENU = "addImRectContactTitleMenu";

    private static final String PARAM_ICON_ID = "icon";
    private static final String PARAM_MENU_NAME = "menu_name";
    private static final String PARAM_URI = "uri";

    public ReceiveEvent_DynTitleMenu() {
        super(EVENT_ADD_IM_RECTCONTACT_TITLE_MENU, ADD_IM_RECTCONTACT_TITLE_MENU, false);
    }

    private MapScriptable addImRectContactTitleMenu(Context context, MapScriptable data) {
        if(!data.containsKey(PARAM_ICON_ID)) {
            Logger.e("ReceiveEvent_DynTitleMenu", "icon id is null");
            return null;
        }

        // icon must be an Integer; a value of another type throws ClassCastException from this
        // cast.
        int icon = (int)data.get(PARAM_ICON_ID);

        if(!data.containsKey(PARAM_MENU_NAME)) {
            Logger.e("ReceiveEvent_DynTitleMenu", "name is null");
            return null;
        }

        String name = (String)data.get(PARAM_MENU_NAME);

        if(!data.containsKey(PARAM_URI)) {
            Logger.e("ReceiveEvent_DynTitleMenu", "uri is null");
            return null;
        }

        String uri = (String)data.get(PARAM_URI);

        // All three values are checked in one place, so the log shows them together. For example,
        // icon 0 with a valid name and uri is rejected, and so is an empty name.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(uri) || icon <= 0) {
            Logger.e("ReceiveEvent_DynTitleMenu", "name " + name + ", uri " + uri + ", resId" + icon);
            return null;
        }

        // Each valid event adds a new item; nothing here looks for an existing item with the same
        // name or uri.
        UrlMenuItem item = new UrlMenuItem(icon, name, uri);
        TitleMenuRegistry.getInstance().addItem(item);

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        return addImRectContactTitleMenu(context, data);
    }
}
