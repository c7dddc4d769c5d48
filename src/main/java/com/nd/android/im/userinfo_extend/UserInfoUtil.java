/*
 * Builds the name shown for a user and decides whether a user's birthday falls on a given day.
 * Names fall back from nickname to a real name chosen by language, then to the org user code if
 * configuration allows it, then to the uid; getUserInfoNickname puts a stored remark name ahead of
 * all of these. Birthday checks read "birthday" and "birthday_type" from the user's ext info and
 * compare month and day with either the Gregorian or the lunar date of a timestamp, which defaults
 * to the current user's service time. Boolean settings come from the page config first and then
 * from the IM component config.
 */
package com.nd.android.im.userinfo_extend;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.calendar2.LunarCalendar;
import com.nd.sdp.im.common.utils.calendar2.LunarUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.social3.org.UserInfo;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class UserInfoUtil {

    /**
     * Component id used to find the IM component whose config bean supplies fallback settings.
     */
    public static final String IM_COMPONENT_ID = "com.nd.social.im";

    public UserInfoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * getDisplayName only checks this value for a "zh" prefix.
     */
    private static String getAcceptLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    private static IConfigBean getPageConfigBean2(String uri) {
        return AppFactory.instance().getConfigManager().getPageConfigBean(uri);
    }
    
    private static ComponentBase getImComponent() {
        return AppFactory.instance().getComponent(IM_COMPONENT_ID);
    }
    
    /**
     * Gives null when no component is registered under IM_COMPONENT_ID.
     */
    private static IConfigBean getComponentConfigBean2() {
        return getImComponent() == null ? null : getImComponent().getComponentConfigBean();
    }

    /**
     * Order: a non-empty page property wins, and only the exact text "true" yields true ("TRUE" or
     * "1" give false); otherwise the component's boolean property, otherwise defaultValue.
     */
    private static boolean getBooleanConfig(String uri, String name, boolean defaultValue) {
        IConfigBean imConfigBean = getPageConfigBean2(uri);
        if (imConfigBean != null) {
            String value = imConfigBean.getProperty(name, "");
            if (!TextUtils.isEmpty(value)) {
                return "true".equals(value);
            }
        }

        imConfigBean = getComponentConfigBean2();
        if (imConfigBean != null) {
            defaultValue = imConfigBean.getPropertyBool(name, defaultValue);
        }
        return defaultValue;
    }
    
    /**
     * Defaults to true, so the org code is shown unless a config turns it off.
     */
    private static boolean isOrgTreeCodeVisible() {
        return getBooleanConfig("cmp://com.nd.social.im/org_tree", "im_org_code_visable", true);
    }
    
    /**
     * 获取用户在当前前端的显示名称
     * 1、昵称不为空时直接显示该字段
     * 2、当前语言为中文时显示中文名称，否则显示拼音名称
     * 3、配置允许显示工号时显示工号
     * 4、其他情况显示用户ID
     * @param userinfo 用户信息实体
     * @return 显示名称，userinfo 为空时返回 null
     */
    @Nullable
    public static String getDisplayName(UserInfo userinfo) {
        if (userinfo == null)
            return null;

        String name = userinfo.getNickName();
        if (TextUtils.isEmpty(name)) {
            // The language only picks which real-name field is tried: "zh-CN" uses the real name,
            // "en-US" the pinyin name.
            if (getAcceptLanguage().startsWith("zh")) {
                name = userinfo.getRealName();
            } else {
                name = userinfo.getRealNamePinyin();
            }

            // The uid is the last fallback, so a non-null userinfo always yields some text.
            if (TextUtils.isEmpty(name)) {
                if (isOrgTreeCodeVisible())
                    name = userinfo.getOrgUserCode();
                if (TextUtils.isEmpty(name))
                    name = String.valueOf(userinfo.getUid());
            }
        }

        return name;
    }

    private static String getBirthday(UserInfo userinfo) {
        return (userinfo == null || userinfo.getExtInfo() == null) ? null : (String) userinfo.getExtInfo().get("birthday");
    }

    /**
     * Gives 0 when nobody is logged in, so birthday checks then compare against the epoch.
     */
    private static long getServiceTime() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getServiceTime();
    }

    /**
     * 是否是用户生日。
     * @param birth 用户生日。格式：mm-dd
     * @param lunarCalendar 是否是农历生日
     * @return 今天是否是生日
     */
    public static boolean isBirthdayToday(String birth, boolean lunarCalendar) {
        return isBirthdayToday(getServiceTime(), birth, lunarCalendar);
    }

    /**
     * Expects "mm-dd": "05-20" gives month 5, day 20; extra parts are ignored, so "1990-05-20"
     * gives month 1990 and never matches. Empty, short or non-numeric input gives false.
     */
    public static boolean isBirthdayToday(long timeMillis, String birth, boolean lunarCalendar) {
        boolean result = false;
        if (!TextUtils.isEmpty(birth)) {
            String[] bsplit = birth.split("-");
            if (bsplit.length < 2) { //格式错误。
                Logger.w("isBirthdayToday", "user birth " + birth);
            } else {
                int month = StringUtils.parseStringToInt(bsplit[0], -1);
                int day = StringUtils.parseStringToInt(bsplit[1], -1);
                // -1 is the parse default, so a non-numeric part such as "ab" lands here and the
                // result stays false.
                if (month == -1 || day == -1) {  //格式错误。
                    Logger.w("isBirthdayToday", "user birth " + birth);
                } else {
                    if (!lunarCalendar) {
                        // Calendar.getInstance uses the device's default time zone, so the day
                        // boundary follows that zone.
                        Calendar cc = Calendar.getInstance();
                        cc.setTimeInMillis(timeMillis);

                        // Calendar.MONTH is zero-based: May gives 4, and 4 + 1 = 5 matches
                        // "05-20".
                        if ((cc.get(Calendar.DAY_OF_MONTH) == day)
                                && (cc.get(Calendar.MONTH) + 1 == month)) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        // Lunar month and day are compared with the parsed numbers as they are,
                        // with no offset.
                        LunarCalendar cc = LunarUtils.getLunarCalendar(new Date(timeMillis));
                        if ((cc.getDay() == day)
                                && (cc.getMonth() == month)) {
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否是用户生日。
     * @param userInfo 用户对象。
     * @return 今天是否是生日
     */
    public static boolean isBirthdayToday(UserInfo userInfo) {
        return isBirthdayToday(getServiceTime(), userInfo);
    }

    /**
     * Only a birthday_type of 1, as Integer or numeric String, selects the lunar check; a missing
     * value, "abc" or any other type such as Long gives 0 and the Gregorian check.
     */
    public static boolean isBirthdayToday(long timeMillis, UserInfo userInfo) {
        boolean result = false;
        if (userInfo != null) {
            String birth = getBirthday(userInfo);
            int birthdayType = 0;
            if (userInfo.getExtInfo() != null) {
                Object birthdayTypeValue = userInfo.getExtInfo().get("birthday_type");
                if (birthdayTypeValue instanceof Integer)
                    birthdayType = (int) birthdayTypeValue;
                else if (birthdayTypeValue instanceof String) {
                    birthdayType = parseBirthdayType((String) birthdayTypeValue);
                }
            }
            result = isBirthdayToday(timeMillis, birth, birthdayType == 1);
        }
        return result;
    }

    /**
     * Gives 0 when the text is not an integer, which means Gregorian.
     */
    private static int parseBirthdayType(String obj) {
        int result = 0;
        try {
            result = Integer.parseInt(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks up the remark name keyed by the uid as decimal text; an empty or missing remark falls
     * back to getDisplayName. The uid is read before any null check, so userInfo must be non-null
     * whenever the provider exists.
     */
    @Nullable
    public static String getUserInfoNickname(UserInfo userInfo) {
        IKvDataProvider provider = AppFactory.instance().getIApfData().getDataCenter().getKvProvider("com.nd.social.im.GetFriendInfo");
        String nickname = null;
        if (provider != null) {
            String json = provider.getString("" + userInfo.getUid());
            nickname = parseRemarkName(json);
        }
        return TextUtils.isEmpty(nickname) ? getDisplayName(userInfo) : nickname;
    }

    /**
     * Gives null for empty or unparseable JSON; optString gives "" when "remarkname" is absent,
     * and the caller treats "" as no remark.
     */
    private static String parseRemarkName(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                return object.optString("remarkname");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
