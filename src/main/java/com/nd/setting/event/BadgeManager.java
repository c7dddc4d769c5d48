/*
 * Keeps the badge state for the page "appsetting" in static fields shared across the process.
 * UPDATE_FLAG is a bitmask whose bits mark a new version and a new tab. Setting a bit broadcasts a
 * visible badge through AppFactory's triggerEvent, and clearing the mask to zero broadcasts a
 * hidden badge. queryBadget answers direct polls for the same page, and hasNewVersion and
 * newTabNum are separate values that the mask never reads or writes.
 */
package com.nd.setting.event;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class BadgeManager {

    /**
     * 触发角标改变
     */
    public static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";

    /**
     * 参数key，角标对象
     */
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM = "key_handler_badget_change_event_param";

    /**
     * 参数key，页面名
     */
    public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME = "key_handler_badget_change_event_param_page_name";

    /**
     * Separate bits that can be combined, so 0x03 means both a new version and a new tab.
     */
    public static final int UPDATE_FLAG_NEWVERSION = 0x01;
    public static final int UPDATE_FLAG_NEWTAB = 0x02;

    /**
     * 本基础页面是否有新版更新
     */
    private static boolean hasNewVersion = false;
    /**
     * 新版中新增的tab数
     */
    private static int newTabNum;

    private static int UPDATE_FLAG = 0x00;

    public BadgeManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a visible badge whose message is two spaces only when the page is "appsetting" and
     * at least one bit is set. In every other case, including any other page, it returns null.
     */
    public static BadgetStatus queryBadget(String page) {
        if ("appsetting".equals(page) && UPDATE_FLAG > 0) {
            BadgetStatus badgetStatus = new BadgetStatus();
            badgetStatus.setIsVisible(true);
            badgetStatus.setMessage("  ");
            badgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            return badgetStatus;
        } else {
            return null;
        }
    }

    public static boolean checkTabFlag(int tabFlag) {
        // True only when every bit of tabFlag is set. For example, a mask of 0x01 checked against
        // 0x03 gives 0x01, which is false, and a tabFlag of 0 is always true.
        return ((UPDATE_FLAG & tabFlag) == tabFlag);
    }


    public static void setHasNewVersion(boolean pHasNewVersion) {
        hasNewVersion = pHasNewVersion;
    }

    public static boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public static int getNewTabNum() {
        return newTabNum;
    }

    public static void setNewTabNum(int pNewTabNum) {
        newTabNum = pNewTabNum;
    }

    public static void setTabNewVersionFlag(Context context) {
        setTabFlag(context, UPDATE_FLAG_NEWVERSION);
    }

    public static void setTabNewTabFlag(Context context) {
        setTabFlag(context, UPDATE_FLAG_NEWTAB);
    }

    private static void setTabFlag(Context context, int tabFlag) {
        // The mask is positive after this whenever tabFlag has a positive bit, so the visible
        // event fires on every call, even when the bit was already set.
        UPDATE_FLAG = UPDATE_FLAG | tabFlag;
        if (UPDATE_FLAG > 0) {
            showUpdate(context);
        }
    }

    public static void clearTabFlag(Context context, int tabFlag) {
        // The hidden event fires only when no bit remains. Clearing the new-tab bit while the
        // version bit is still set therefore leaves the badge showing, and clearing an already
        // empty mask fires the event again.
        UPDATE_FLAG = UPDATE_FLAG & (~tabFlag);
        if (UPDATE_FLAG == 0) {
            finishUpdate(context);
        }
    }

    private static void showUpdate(Context context) {

        MapScriptable<String, Object> eventParam = new MapScriptable<>();
        BadgetStatus badgetStatus = new BadgetStatus();
        badgetStatus.setIsVisible(true);
        badgetStatus.setMessage("  ");
        badgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        eventParam.put(BadgeManager.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, badgetStatus);
        eventParam.put(BadgeManager.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, "appsetting");
        AppFactory.instance().triggerEvent(context, HANDLER_BADGET_CHANGE_EVENT, eventParam);
    }

    /**
     * Unlike showUpdate, this sets no message and only marks the badge invisible.
     */
    private static void finishUpdate(Context context) {
        MapScriptable<String, Object> eventParam = new MapScriptable<>();
        BadgetStatus badgetStatus = new BadgetStatus();
        badgetStatus.setIsVisible(false);
        badgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        eventParam.put(BadgeManager.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, badgetStatus);
        eventParam.put(BadgeManager.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, "appsetting");
        AppFactory.instance().triggerEvent(context, HANDLER_BADGET_CHANGE_EVENT, eventParam);
    }
}
