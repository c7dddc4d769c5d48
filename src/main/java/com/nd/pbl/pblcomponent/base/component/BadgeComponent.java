/*
 * Bridges component events to a TabBudgeController: badge event data is passed to it as-is, and a
 * new-version event becomes an insert or delete of one fixed settings badge. onInit must run
 * before any other method, because every method uses the controller it creates without a null
 * check. Badge listener registration and queryBadget also delegate to that same controller.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;

import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

public class BadgeComponent extends EventReceiver {

    private TabBudgeController budgeController;

    public TabBudgeController getBudgeController() {
        return budgeController;
    }

    public BadgeComponent(){}

    public void onInit() {
        budgeController = new TabBudgeController(AppContextUtils.getContext());
    }

    @Override
    public void registerEvent(String componentName) {
        // Subscribes to the two event names that receiveEvent compares against, so both strings
        // must match exactly.
        registerEvent(componentName, "component_on_send_badge");
        registerEvent(componentName, "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version");
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        // Stays null for any other event name. Both handled events return an empty map, even when
        // the data was missing or ignored.
        MapScriptable mapScriptable = null;
        if ("component_on_send_badge".equals(eventName)) {
            if (data != null) {
                budgeController.operatorBudge(data);
            }
            mapScriptable = new MapScriptable();
        } else if ("cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version".equals(eventName)) {
            if (data != null && data.get("have_new_version") instanceof Boolean) {
                MapScriptable badget = new MapScriptable();
                badget.put("component_name", "com.nd.pbl.pblcomponent");
                badget.put("badge_id", "cmp://com.nd.social.appsetting/appsetting");
                badget.put("badge_type", "0");
                badget.put("badge_message", "1");
                if ((Boolean) data.get("have_new_version")) {
                    badget.put("badge_operator", "insert");
                } else {
                    badget.put("badge_operator", "delete");
                }
                budgeController.operatorBudge(badget);
            }

            mapScriptable = new MapScriptable();
        }
        return mapScriptable;
    }

    public BadgetStatus queryBadget(String componentUrl) {
        // Only the "me" URL records a page name on the controller, and every call returns null.
        if ("me".equals(componentUrl)) {
            budgeController.setPageName(componentUrl);
        }
        return null;
    }

    public void registerBadgetChange(String badgetURL, IBadgetChangeListener iBadgetChangeListener) {
        budgeController.setListener(iBadgetChangeListener);
    }

    public void unRegisterBadgetChange(String badgetURL, IBadgetChangeListener iBadgetChangeListener) {
        budgeController.cancelListener();
    }
}
