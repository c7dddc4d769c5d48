/*
 * Static helpers that check numeric strings, network availability and right-to-left language, send
 * analytics events and page sessions through EventAspect, and pick a user's display name.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import utils.EventAspect;

public final class CommUtil {

    /**
     * 检测当前字符串是否为数字
     * @param num 字符串
     * @return 是否为数字，true-是，false-否
     */
    public static boolean isNumeric(String num) {
        if (null == num || "".equals(num.trim())) {
            return false;
        }
        // matches() requires the whole string to be digits. "123" passes, while "12a", " 12" and
        // "-1" fail. Blank input was rejected above, so the empty match of "*" never counts.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(num).matches();
    }

    /**
     * 判断网络是否可用
     * @param ctx 上下文
     * @return 网络是否可用，true-可用，false-不可用
     */
    public static boolean judgeNetWorkStatus(Context ctx) {
        if (null != ctx) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Available only when there is an active network and it reports itself available. A
            // null context or no active network gives false.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 是否为RTL语言
     *
     * @param context 上下文
     * @return 是否为RTL语言，true-RTL，false-非RTL
     */
    public static boolean isRtlLanguage(Context context) {
        boolean result = false;
        String lan = AppFactory.instance().getAppLanguageType();
        // "default" means the device locale is followed, and then Arabic counts only on SDK 17 or
        // newer. The test is contains("ar"), so any language code containing "ar" is treated as
        // right-to-left.
        if (lan.equals("default")) {
            lan = Locale.getDefault().getLanguage();
            if (lan.contains("ar")) {
                if (Build.VERSION.SDK_INT >= 17) {
                    result = true;
                }
            }
        } else {
            if (lan.contains("ar")) {
                result = true;
            }
        }
        return result;
    }

    public static void sendCustomEvent(Context context, String eventId){
        sendCustomEvent(context, eventId, null);
    }

    public static void sendCustomEvent(Context context, String eventId, Map mapAttr){
        EventAspect.statisticsEvent(context, eventId, mapAttr);
        // The tag is the context's simple class name, so context must not be null here.
        Logger.i(context.getClass().getSimpleName(), "发送自定义事件id：" + eventId);
    }

    public static void beginSession(Context context, String pageName){
        EventAspect.beginSession(context);
        // Page names get the "social_backpack_" prefix, for example "home" becomes
        // "social_backpack_home". endSession must receive the same name to close that page.
        EventAspect.startPage(context, "social_backpack_" + pageName);
    }

    public static void endSession(Context context, String pageName){
        EventAspect.endSession(context);
        EventAspect.endPage(context, "social_backpack_" + pageName);
    }

    public static String getDisplayName(UserInfo userInfo, long uid) {
        // Falls back to the uid as text when no user info is given.
        String name = String.valueOf(uid);
        if (null != userInfo) {
            name = UserAdapterHelper.getDisplayName(userInfo);
        }
        return name;
    }
}
